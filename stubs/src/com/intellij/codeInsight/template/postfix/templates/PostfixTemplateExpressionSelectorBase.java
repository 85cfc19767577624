// Stand-in for the IDE platform's PostfixTemplateExpressionSelectorBase: the expressions ending at the offset that pass the condition.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PostfixTemplateExpressionSelectorBase implements PostfixTemplateExpressionSelector {
  private final Condition<PsiElement> myCondition;

  public PostfixTemplateExpressionSelectorBase(@Nullable Condition<PsiElement> condition) {
    myCondition = condition;
  }

  @NotNull
  protected abstract List<PsiElement> getNonFilteredExpressions(@NotNull PsiElement context, @NotNull Document document, int offset);

  @NotNull
  @Override
  public List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset) {
    return ContainerUtil.filter(getNonFilteredExpressions(context, document, offset),
                                e -> e.getTextRange().getEndOffset() == offset && (myCondition == null || myCondition.value(e)));
  }
}
