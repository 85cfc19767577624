/*
 * Quick fix that starts the rename refactoring on a named element, labelled with that element's
 * name.
 */
package com.selradex.quickfix;

import com.selradex.psi.GoNamedElement;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandlerFactory;

import org.jetbrains.annotations.NotNull;

public class GoRenameQuickFix extends LocalQuickFixOnPsiElement {
  @NotNull private final String myText;

  public GoRenameQuickFix(@NotNull GoNamedElement element) {
    super(element);
    // The label is built once, from the name at construction time, so a later change of name does
    // not update it.
    myText = "Rename " + element.getName();
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Rename";
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    // startElement is the element given to the constructor. The rename handler is invoked with no
    // data context.
    RefactoringActionHandlerFactory.getInstance().createRenameHandler().invoke(project, new PsiElement[]{startElement}, null);
  }
}
