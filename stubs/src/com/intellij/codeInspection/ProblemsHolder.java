// Stand-in for the IDE platform's ProblemsHolder: collects the problems an inspection reports in a file.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemsHolder {
  private final InspectionManager myManager;
  private final PsiFile myFile;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myProblems = new ArrayList<>();

  public ProblemsHolder(@NotNull InspectionManager manager, @NotNull PsiFile file, boolean onTheFly) {
    myManager = manager;
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, @Nullable LocalQuickFix... fixes) {
    registerProblem(element, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                              @Nullable LocalQuickFix... fixes) {
    registerProblem(myManager.createProblemDescriptor(element, descriptionTemplate, myOnTheFly, fixes, highlightType));
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                              @Nullable TextRange rangeInElement, @Nullable LocalQuickFix... fixes) {
    registerProblem(myManager.createProblemDescriptor(element, rangeInElement, descriptionTemplate, highlightType, myOnTheFly, fixes));
  }

  public void registerProblem(@NotNull ProblemDescriptor problemDescriptor) {
    // Added without any check here; the platform first checks that the element is in this holder's
    // file.
    myProblems.add(problemDescriptor);
  }

  @NotNull
  public List<ProblemDescriptor> getResults() {
    return myProblems;
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }
}
