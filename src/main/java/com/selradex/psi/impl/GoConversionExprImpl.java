/*
 * Represents a type conversion, pairing a required target type with an optional operand
 * expression.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConversionExprImpl extends GoExpressionImpl implements GoConversionExpr {
  public GoConversionExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitConversionExpr(this);
  }

  @NotNull
  @Override
  public GoType getType() {
    // The target type is required, so callers use it without a null check.
    return findNotNullChildByClass(GoType.class);
  }

  @Nullable
  @Override
  public GoExpression getExpression() {
    // Null when no operand expression was parsed, as can happen while the code is still being
    // typed.
    return findChildByClass(GoExpression.class);
  }
}
