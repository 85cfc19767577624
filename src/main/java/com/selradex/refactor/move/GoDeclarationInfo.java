/*
 * Per-declaration state for the move dialog: the move and visibility flags edited through the
 * table, plus the declaration's references, searched once and then cached.
 */
package com.selradex.refactor.move;

import com.selradex.psi.GoNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** A package-level declaration of the source file and whether it moves. */
class GoDeclarationInfo {
  private final GoNamedElement myDeclaration;
  private boolean myToMove;
  private boolean myToChangeVisibility;
  private Collection<PsiReference> myReferences;

  GoDeclarationInfo(@NotNull GoNamedElement declaration, boolean toMove) {
    myDeclaration = declaration;
    myToMove = toMove;
  }

  @NotNull
  GoNamedElement getDeclaration() {
    return myDeclaration;
  }

  boolean isToMove() {
    return myToMove;
  }

  void setToMove(boolean toMove) {
    myToMove = toMove;
  }

  boolean isToChangeVisibility() {
    return myToChangeVisibility;
  }

  void setToChangeVisibility(boolean toChangeVisibility) {
    myToChangeVisibility = toChangeVisibility;
  }

  /**
   * The flag flips the current visibility: a public declaration with myToChangeVisibility true
   * reports false, and a non-public one reports true.
   */
  boolean isExported() {
    return myDeclaration.isPublic() != myToChangeVisibility;
  }

  @NotNull
  Collection<PsiReference> findReferences() {
    // The search runs only on the first call; later calls return the same collection even if the
    // code has changed since.
    if (myReferences == null) myReferences = ReferencesSearch.search(myDeclaration).findAll();
    return myReferences;
  }
}
