/*
 * A binary expression: the left operand is always present, while the right operand and the
 * operator may be null in incomplete code.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoBinaryExpr extends GoExpression {
  @NotNull
  GoExpression getLeft();

  @Nullable
  GoExpression getRight();

  @Nullable
  PsiElement getOperator();
}
