/*
 * Wraps a chosen Go expression in parentheses through the platform's parenthesized postfix
 * template, offering every expression the provider finds, and records a usage event keyed by the
 * template key before expanding.
 */
package com.selradex.postfix;

import com.selradex.statistics.GoPostfixTemplateUsageCollector;
import com.intellij.codeInsight.template.postfix.templates.ParenthesizedPostfixTemplate;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoParPostfixTemplate extends ParenthesizedPostfixTemplate {
  public GoParPostfixTemplate() {
    super(GoPostfixTemplateProvider.POSTFIX_PSI_INFO, GoPostfixTemplateProvider.findAllExpressions());
  }

  @Override
  public void expandForChooseExpression(@NotNull PsiElement expr, @NotNull Editor editor) {
    // Logged before delegating, so the event is counted even if the expansion that follows throws.
    GoPostfixTemplateUsageCollector.trigger(expr.getProject(), getKey());
    super.expandForChooseExpression(expr, editor);
  }
}
