/*
 * PSI node for a return statement. Its returned values are its GoExpression children in source
 * order, an empty list for a bare return.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoReturnStatementImpl extends GoStatementImpl implements GoReturnStatement {
  public GoReturnStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitReturnStatement(this);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    return findChildrenList(GoExpression.class);
  }
}
