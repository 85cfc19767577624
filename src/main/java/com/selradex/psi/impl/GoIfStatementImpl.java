/*
 * PSI node for an if statement, giving access to its optional init statement and its condition
 * expression.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoIfStatementImpl extends GoStatementImpl implements GoIfStatement {
  public GoIfStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitIfStatement(this);
  }

  @Nullable
  @Override
  public GoStatement getStatement() {
    GoStatement statement = findChildByClass(GoStatement.class);
    // The first statement child is the init statement only when it is neither the body block nor
    // an else branch; for if x { } the first statement is the block, so null.
    return statement instanceof GoBlock || statement instanceof GoElseStatement ? null : statement;
  }

  @Nullable
  @Override
  public GoExpression getCondition() {
    // The first expression child is taken as the condition; null when the parser found no
    // expression.
    return findChildByClass(GoExpression.class);
  }
}
