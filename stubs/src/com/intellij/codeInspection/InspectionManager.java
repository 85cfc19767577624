// Stand-in for the IDE platform's InspectionManager: makes problem descriptors.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InspectionManager {
  @NotNull
  public static InspectionManager getInstance(@NotNull Project project) {
    return project.getService(InspectionManager.class);
  }

  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement element, @NotNull String descriptionTemplate, boolean onTheFly,
                                                   @Nullable LocalQuickFix[] fixes, @NotNull ProblemHighlightType highlightType) {
    return new ProblemDescriptorBase(element, element, descriptionTemplate, fixes, highlightType, null, onTheFly);
  }

  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement element, @Nullable TextRange rangeInElement,
                                                   @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                                                   boolean onTheFly, @Nullable LocalQuickFix... fixes) {
    return new ProblemDescriptorBase(element, element, descriptionTemplate, fixes, highlightType, rangeInElement, onTheFly);
  }
}
