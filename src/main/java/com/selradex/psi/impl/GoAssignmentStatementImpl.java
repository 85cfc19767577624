/*
 * Represents an assignment statement as three parts: the left-hand list, the operator and the
 * right-hand expressions. All three are read from the direct children of the node.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAssignOp;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoAssignmentStatementImpl extends GoStatementImpl implements GoAssignmentStatement {
  public GoAssignmentStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitAssignmentStatement(this);
  }

  @NotNull
  @Override
  public GoLeftHandExprList getLeftHandExprList() {
    // Declared not-null, so callers don't check for absence; the parser is expected to always
    // produce this child for an assignment.
    return findNotNullChildByClass(GoLeftHandExprList.class);
  }

  @NotNull
  @Override
  public GoAssignOp getAssignOp() {
    return findNotNullChildByClass(GoAssignOp.class);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    // Only direct GoExpression children are gathered, so expressions that sit inside the left-hand
    // list child are not reached here and the list holds the right-hand side.
    return findChildrenList(GoExpression.class);
  }
}
