// Stand-in for the IDE platform's MoveHandlerDelegate.
package com.intellij.refactoring.move;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract here, so every subclass must define it; the platform's default returns false.
 */
public abstract class MoveHandlerDelegate {
  public abstract boolean tryToMove(@NotNull PsiElement element, @NotNull Project project, @Nullable DataContext dataContext,
                                    @Nullable PsiReference reference, @Nullable Editor editor);
}
