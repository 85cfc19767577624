/*
 * PSI node for a multiplicative binary expression; operands come from the binary-expression base,
 * and accept calls visitMulExpr.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoMulExpr;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoMulExprImpl extends GoBinaryExprImpl implements GoMulExpr {
  public GoMulExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitMulExpr(this);
  }
}
