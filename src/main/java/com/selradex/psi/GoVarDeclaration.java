/*
 * Var declaration over GoVarSpec specs, with an optional left parenthesis token.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoVarDeclaration extends GoVarOrConstDeclaration<GoVarSpec> {
  @Nullable
  PsiElement getLparen();
}
