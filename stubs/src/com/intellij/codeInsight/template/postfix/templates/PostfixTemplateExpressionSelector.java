// Stand-in for the IDE platform's PostfixTemplateExpressionSelector: the expressions a template may apply to, innermost first.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PostfixTemplateExpressionSelector {
  @NotNull
  List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset);
}
