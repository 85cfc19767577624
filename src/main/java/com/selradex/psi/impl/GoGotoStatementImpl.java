/*
 * PSI node for a goto statement; beyond the statement base it only routes visitors to
 * visitGotoStatement.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoGotoStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoGotoStatementImpl extends GoStatementImpl implements GoGotoStatement {
  public GoGotoStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitGotoStatement(this);
  }
}
