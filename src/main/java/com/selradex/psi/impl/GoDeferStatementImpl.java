/*
 * Represents a defer statement, adding only dispatch to visitDeferStatement.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoDeferStatementImpl extends GoStatementImpl implements GoDeferStatement {
  public GoDeferStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitDeferStatement(this);
  }
}
