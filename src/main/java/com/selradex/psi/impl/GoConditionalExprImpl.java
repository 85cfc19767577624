/*
 * Represents a comparison-style binary expression; operands and operator come from the binary
 * base, and only the visitor method is chosen here.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoConditionalExprImpl extends GoBinaryExprImpl implements GoConditionalExpr {
  public GoConditionalExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitConditionalExpr(this);
  }
}
