// Stand-in for the IDE platform's LocalQuickFixOnPsiElement: a fix bound to the elements it was made for.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocalQuickFixOnPsiElement implements LocalQuickFix {
  private final PsiElement myStartElement;
  private final PsiElement myEndElement;

  protected LocalQuickFixOnPsiElement(@Nullable PsiElement element) {
    this(element, element);
  }

  protected LocalQuickFixOnPsiElement(@Nullable PsiElement startElement, @Nullable PsiElement endElement) {
    // The elements are held directly here and drop out once invalid; the platform keeps smart
    // pointers, which follow an element through edits.
    myStartElement = startElement;
    myEndElement = endElement;
  }

  @NotNull
  public abstract String getText();

  @NotNull
  @Override
  public String getName() {
    return getText();
  }

  @Nullable
  public PsiElement getStartElement() {
    return myStartElement != null && myStartElement.isValid() ? myStartElement : null;
  }

  @Nullable
  public PsiElement getEndElement() {
    return myEndElement != null && myEndElement.isValid() ? myEndElement : null;
  }

  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    return true;
  }

  public abstract void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement);

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement start = getStartElement();
    PsiElement end = getEndElement();
    PsiFile file = start == null ? null : start.getContainingFile();
    if (end != null && file != null && isAvailable(project, file, start, end)) {
      invoke(project, file, start, end);
    }
  }
}
