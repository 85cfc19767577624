// Stand-in for the IDE platform's RenameElementFix: renames the element and its references to the given name.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.RenameProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RenameElementFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  private final String myNewName;

  public RenameElementFix(@NotNull PsiNamedElement element, @NotNull String newName) {
    super(element);
    myNewName = newName;
  }

  @NotNull
  @Override
  public String getText() {
    return "Rename to '" + myNewName + "'";
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Rename element";
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    // Runs the rename directly, skipping the write preparation of the file that the platform's fix
    // does first.
    new RenameProcessor(project, startElement, myNewName, false, false).run();
  }
}
