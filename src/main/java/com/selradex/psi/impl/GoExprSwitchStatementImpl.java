/*
 * Represents an expression switch, giving access to its optional leading statement and its
 * optional tag expression.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExprSwitchStatementImpl extends GoStatementImpl implements GoExprSwitchStatement {
  public GoExprSwitchStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitExprSwitchStatement(this);
  }

  @Nullable
  @Override
  public GoStatement getStatement() {
    // The first direct statement child, or null when there is none.
    return findChildByClass(GoStatement.class);
  }

  @Nullable
  @Override
  public GoExpression getExpression() {
    // The first direct expression child, or null when the switch has no tag.
    return findChildByClass(GoExpression.class);
  }
}
