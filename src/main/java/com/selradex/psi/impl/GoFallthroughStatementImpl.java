/*
 * PSI node for a fallthrough statement; it adds nothing to the statement base except routing
 * visitors to their fallthrough callback.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFallthroughStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoFallthroughStatementImpl extends GoStatementImpl implements GoFallthroughStatement {
  public GoFallthroughStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitFallthroughStatement(this);
  }
}
