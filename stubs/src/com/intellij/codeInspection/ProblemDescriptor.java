// Stand-in for the IDE platform's ProblemDescriptor.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProblemDescriptor extends CommonProblemDescriptor {
  @Nullable
  PsiElement getPsiElement();

  @Nullable
  PsiElement getStartElement();

  /** The problem's range relative to the element, or null for the whole element. */
  @Nullable
  TextRange getTextRangeInElement();

  @NotNull
  ProblemHighlightType getHighlightType();
}
