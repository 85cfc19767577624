/*
 * Represents one case clause of an expression switch, adding only visitor dispatch.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoExprCaseClauseImpl extends GoCompositeElementImpl implements GoExprCaseClause {
  public GoExprCaseClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitExprCaseClause(this);
  }
}
