/*
 * Connects Go refactorings to the platform: in-place rename for named elements, introduce variable
 * and introduce constant through one handler class switched by a flag, and extract function or
 * method. Every handler getter builds a new instance on each call.
 */
package com.selradex.refactor;

import com.selradex.psi.GoNamedElement;
import com.selradex.refactor.introduce.GoExtractFunctionOrMethodHandler;
import com.selradex.refactor.introduce.GoIntroduceVariableHandler;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Refactoring support provider for Go.
 */
public class GoRefactoringSupportProvider extends RefactoringSupportProvider {

  @Override
  public boolean isMemberInplaceRenameAvailable(@NotNull PsiElement element, PsiElement context) {
    // The context argument is ignored; any Go named element qualifies.
    return element instanceof GoNamedElement;
  }

  @Nullable
  @Override
  public RefactoringActionHandler getIntroduceVariableHandler() {
    // false selects variable mode.
    return new GoIntroduceVariableHandler(false);
  }

  @Nullable
  @Override
  public RefactoringActionHandler getIntroduceConstantHandler() {
    // true selects constant mode of the same handler.
    return new GoIntroduceVariableHandler(true);
  }

  @Nullable
  @Override
  public RefactoringActionHandler getExtractMethodHandler() {
    return new GoExtractFunctionOrMethodHandler();
  }
}
