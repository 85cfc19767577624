/*
 * PSI node for a basic literal expression; it adds no accessors and only routes visitors to
 * visitLiteral.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoLiteralImpl extends GoExpressionImpl implements GoLiteral {
  public GoLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitLiteral(this);
  }
}
