/*
 * PSI node for a string literal expression; it adds nothing beyond dispatching visitors to
 * visitStringLiteral.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoStringLiteralImpl extends GoExpressionImpl implements GoStringLiteral {
  public GoStringLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitStringLiteral(this);
  }
}
