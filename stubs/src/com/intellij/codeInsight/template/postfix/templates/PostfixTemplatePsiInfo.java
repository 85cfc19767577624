// Stand-in for the IDE platform's PostfixTemplatePsiInfo: builds a language's expressions from text.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class PostfixTemplatePsiInfo {
  @NotNull
  public abstract PsiElement createExpression(@NotNull PsiElement context, @NotNull String prefix, @NotNull String suffix);
}
