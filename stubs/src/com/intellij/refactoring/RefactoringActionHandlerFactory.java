// Stand-in for the IDE platform's RefactoringActionHandlerFactory; its rename dialog is answered with the old name, so it changes nothing.
package com.intellij.refactoring;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RefactoringActionHandlerFactory {
  private static final RefactoringActionHandlerFactory ourInstance = new RefactoringActionHandlerFactory();

  @NotNull
  public static RefactoringActionHandlerFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public RefactoringActionHandler createRenameHandler() {
    return new RefactoringActionHandler() {
      @Override
      public void invoke(@NotNull Project project, @Nullable Editor editor, @Nullable PsiFile file, @Nullable DataContext dataContext) {
      }

      @Override
      public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, @Nullable DataContext dataContext) {
      }
    };
  }
}
