/*
 * Base for Go surround postfix templates that records a usage event and then hands expansion to
 * the platform's SurroundPostfixTemplateBase; the constructor passes its arguments through
 * unchanged.
 */
package com.selradex.postfix;

import com.selradex.statistics.GoPostfixTemplateUsageCollector;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateExpressionSelector;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplatePsiInfo;
import com.intellij.codeInsight.template.postfix.templates.SurroundPostfixTemplateBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class GoSurroundPostfixTemplateBase extends SurroundPostfixTemplateBase {
  protected GoSurroundPostfixTemplateBase(@NotNull String name,
                                          @NotNull String descr,
                                          @NotNull PostfixTemplatePsiInfo psiInfo,
                                          @NotNull PostfixTemplateExpressionSelector selector) {
    super(name, descr, psiInfo, selector);
  }

  @Override
  protected void prepareAndExpandForChooseExpression(@NotNull PsiElement expression, @NotNull Editor editor) {
    // Usage is counted against the chosen expression's project and this template's key before the
    // delegated expansion runs, so the event is already recorded even if that expansion then
    // throws.
    GoPostfixTemplateUsageCollector.trigger(expression.getProject(), getKey());
    super.prepareAndExpandForChooseExpression(expression, editor);
  }
}
