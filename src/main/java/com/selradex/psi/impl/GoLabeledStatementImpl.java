/*
 * PSI node of a labeled statement, wrapping its AST node; visitors reach it through
 * visitLabeledStatement, and the statement it labels is found among its children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLabeledStatementImpl extends GoStatementImpl implements GoLabeledStatement {
  public GoLabeledStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitLabeledStatement(this);
  }

  @Nullable
  @Override
  public GoStatement getStatement() {
    // The first child that is a GoStatement, or null when no child is one.
    return findChildByClass(GoStatement.class);
  }
}
