/*
 * Represents a call to a builtin, pairing the referenced builtin name with its argument list. The
 * argument list is optional, unlike in an ordinary call.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoBuiltinCallExprImpl extends GoExpressionImpl implements GoBuiltinCallExpr {
  public GoBuiltinCallExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitBuiltinCallExpr(this);
  }

  @NotNull
  @Override
  public GoReferenceExpression getReferenceExpression() {
    // The callee is required, so callers use it without a null check.
    return findNotNullChildByClass(GoReferenceExpression.class);
  }

  @Nullable
  @Override
  public GoBuiltinArgumentList getBuiltinArgumentList() {
    // Null when the parse produced no argument-list child.
    return findChildByClass(GoBuiltinArgumentList.class);
  }
}
