// Stand-in for the IDE platform's RefactoringSupportProvider: a language's refactoring handlers.
package com.intellij.lang.refactoring;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RefactoringSupportProvider {
  public boolean isMemberInplaceRenameAvailable(@NotNull PsiElement element, @Nullable PsiElement context) {
    return false;
  }

  @Nullable
  public RefactoringActionHandler getIntroduceVariableHandler() {
    return null;
  }

  @Nullable
  public RefactoringActionHandler getIntroduceConstantHandler() {
    return null;
  }

  @Nullable
  public RefactoringActionHandler getExtractMethodHandler() {
    return null;
  }
}
