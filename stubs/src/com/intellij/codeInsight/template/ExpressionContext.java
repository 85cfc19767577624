// Stand-in for the IDE platform's template ExpressionContext: where a template is being expanded.
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExpressionContext {
  @Nullable
  PsiElement getPsiElementAtStartOffset();

  @Nullable
  Result getVariableValue(@NotNull String name);
}
