/*
 * Represents an ordinary call expression as a callee expression plus a required argument list.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoCallExprImpl extends GoExpressionImpl implements GoCallExpr {
  public GoCallExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitCallExpr(this);
  }

  @NotNull
  @Override
  public GoExpression getExpression() {
    // The callee is the first direct expression child; the arguments sit inside the argument-list
    // child, so they never compete for this slot.
    return findNotNullChildByClass(GoExpression.class);
  }

  @NotNull
  @Override
  public GoArgumentList getArgumentList() {
    return findNotNullChildByClass(GoArgumentList.class);
  }
}
