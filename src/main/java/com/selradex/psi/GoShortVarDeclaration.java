/*
 * Var spec that is also a statement, with a required assignment token leaf.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface GoShortVarDeclaration extends GoVarSpec, GoStatement {
  @NotNull
  PsiElement getVarAssign();
}
