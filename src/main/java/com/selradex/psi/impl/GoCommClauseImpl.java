/*
 * Represents one clause of a select statement, adding only visitor dispatch.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoCommClause;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoCommClauseImpl extends GoCompositeElementImpl implements GoCommClause {
  public GoCommClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    // Clauses are routed to visitCommClause, so a visitor can handle them apart from other
    // composite elements.
    visitor.visitCommClause(this);
  }
}
