package com.selradex.psi.impl;

import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoSwitchStart;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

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

  @NotNull
  @Override
  public GoSwitchStart getSwitchStart() {
    return findNotNullChildByClass(GoSwitchStart.class);
  }

  @Nullable
  @Override
  public GoStatement getStatement() {
    return findChildByClass(GoStatement.class);
  }

  @Nullable
  @Override
  public GoExpression getExpression() {
    return findChildByClass(GoExpression.class);
  }

  @NotNull
  @Override
  public List<GoExprCaseClause> getExprCaseClauseList() {
    return findChildrenList(GoExprCaseClause.class);
  }
}
