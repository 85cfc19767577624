/*
 * PSI node for an index or slice expression such as a[i] or a[i:j]; getExpression returns only the
 * first expression child, the operand a in these forms, or null when none exists.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoIndexOrSliceExprImpl extends GoExpressionImpl implements GoIndexOrSliceExpr {
  public GoIndexOrSliceExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitIndexOrSliceExpr(this);
  }

  @Nullable
  @Override
  public GoExpression getExpression() {
    return findChildByClass(GoExpression.class);
  }
}
