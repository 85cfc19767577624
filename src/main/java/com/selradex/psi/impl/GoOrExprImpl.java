/*
 * Binary-expression node whose only own behaviour is routing visitors to visitOrExpr; the operands
 * and operator come from GoBinaryExprImpl.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoOrExpr;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoOrExprImpl extends GoBinaryExprImpl implements GoOrExpr {
  public GoOrExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitOrExpr(this);
  }
}
