/*
 * And expression node: binary expression behaviour from GoBinaryExprImpl plus visitor dispatch.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAndExpr;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoAndExprImpl extends GoBinaryExprImpl implements GoAndExpr {
  public GoAndExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    // Double dispatch into visitAndExpr; the visitor then forwards to visitBinaryExpr unless that
    // method is overridden.
    visitor.visitAndExpr(this);
  }
}
