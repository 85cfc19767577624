/*
 * Adds usage counting and a default key to Go postfix templates whose output is built from a
 * string.
 */
package com.selradex.postfix;

import com.selradex.statistics.GoPostfixTemplateUsageCollector;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateExpressionSelector;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.StringBasedPostfixTemplate;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoStringBasedPostfixTemplate extends StringBasedPostfixTemplate {
  protected GoStringBasedPostfixTemplate(@NotNull String name, @NotNull String example, @NotNull PostfixTemplateExpressionSelector selector,
                                         @Nullable PostfixTemplateProvider provider) {
    // The key defaults to the name after a dot, so a name of "par" gives the key ".par".
    this(name, "." + name, example, selector, provider);
  }

  protected GoStringBasedPostfixTemplate(@NotNull String name, @NotNull String key, @NotNull String example,
                                         @NotNull PostfixTemplateExpressionSelector selector, @Nullable PostfixTemplateProvider provider) {
    super(name, key, example, selector, provider);
  }

  @Override
  protected void prepareAndExpandForChooseExpression(@NotNull PsiElement expression, @NotNull Editor editor) {
    // Counts the use under the key before the parent prepares and expands the template, so
    // failures after this point still count.
    GoPostfixTemplateUsageCollector.trigger(expression.getProject(), getKey());
    super.prepareAndExpandForChooseExpression(expression, editor);
  }
}
