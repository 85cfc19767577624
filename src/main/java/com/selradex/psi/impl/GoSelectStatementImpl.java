/*
 * PSI node for a select statement; it only dispatches visitors to visitSelectStatement, while
 * GoReference treats its comm clauses as scopes.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoSelectStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoSelectStatementImpl extends GoStatementImpl implements GoSelectStatement {
  public GoSelectStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitSelectStatement(this);
  }
}
