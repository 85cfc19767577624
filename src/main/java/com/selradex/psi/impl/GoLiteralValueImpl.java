/*
 * PSI node for a literal value; it defines no accessors of its own and only dispatches visitors to
 * visitLiteralValue.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoLiteralValueImpl extends GoCompositeElementImpl implements GoLiteralValue {
  public GoLiteralValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitLiteralValue(this);
  }
}
