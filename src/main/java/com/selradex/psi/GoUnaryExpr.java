/*
 * Expression interface with an optional operand, an optional operator leaf, and optional getNot
 * and getBitAnd leaves.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoUnaryExpr extends GoExpression {
  @Nullable
  GoExpression getExpression();

  @Nullable
  PsiElement getOperator();

  @Nullable
  PsiElement getNot();

  @Nullable
  PsiElement getBitAnd();
}
