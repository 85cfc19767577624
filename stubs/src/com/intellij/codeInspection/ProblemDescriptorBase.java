// Stand-in for the IDE platform's ProblemDescriptorBase.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemDescriptorBase implements ProblemDescriptor {
  private final PsiElement myStartElement;
  private final String myDescriptionTemplate;
  private final LocalQuickFix[] myFixes;
  private final ProblemHighlightType myHighlightType;
  private final TextRange myRangeInElement;

  public ProblemDescriptorBase(@NotNull PsiElement startElement, @NotNull PsiElement endElement, @NotNull String descriptionTemplate,
                               @Nullable LocalQuickFix[] fixes, @NotNull ProblemHighlightType highlightType,
                               @Nullable TextRange rangeInElement, boolean onTheFly) {
    myStartElement = startElement;
    myDescriptionTemplate = descriptionTemplate;
    myFixes = fixes == null || fixes.length == 0 ? null : fixes;
    myHighlightType = highlightType;
    myRangeInElement = rangeInElement;
  }

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    // The end element is dropped, so this is always the start element; the platform returns the
    // common parent of start and end when they differ.
    return myStartElement;
  }

  @NotNull
  @Override
  public PsiElement getStartElement() {
    return myStartElement;
  }

  @Nullable
  @Override
  public TextRange getTextRangeInElement() {
    return myRangeInElement;
  }

  @NotNull
  @Override
  public String getDescriptionTemplate() {
    return myDescriptionTemplate;
  }

  @Nullable
  @Override
  public LocalQuickFix[] getFixes() {
    return myFixes;
  }

  @NotNull
  @Override
  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }
}
