/*
 * Accepts a move only for a named element of a top-level declaration that sits directly in a Go
 * file, and opens the move dialog for it. Anything else returns false, leaving the element to
 * other move handlers.
 */
package com.selradex.refactor.move;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTopLevelDeclaration;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.move.MoveHandlerDelegate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens the Move dialog on a package-level declaration. */
public class GoMoveDeclarationHandler extends MoveHandlerDelegate {
  @Override
  public boolean tryToMove(@NotNull PsiElement element, @NotNull Project project, @Nullable DataContext dataContext,
                           @Nullable PsiReference reference, @Nullable Editor editor) {
    // Non-strict, so the element may itself be the top-level declaration.
    GoTopLevelDeclaration declaration = PsiTreeUtil.getNonStrictParentOfType(element, GoTopLevelDeclaration.class);
    // The last check requires the element to be one of the names collectNamedElements yields for
    // that declaration, not just any named element inside it.
    if (!(element instanceof GoNamedElement) || declaration == null || !(declaration.getParent() instanceof GoFile) ||
        !GoDeclarationDependencyGraph.collectNamedElements(declaration).contains(element)) {
      return false;
    }
    new GoMoveDeclarationDialog((GoNamedElement)element).show();
    return true;
  }
}
