/*
 * Add expression node: binary expression behaviour from GoBinaryExprImpl plus visitor dispatch.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAddExpr;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoAddExprImpl extends GoBinaryExprImpl implements GoAddExpr {
  public GoAddExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    // Double dispatch into visitAddExpr; the visitor then forwards to visitBinaryExpr unless that
    // method is overridden.
    visitor.visitAddExpr(this);
  }
}
