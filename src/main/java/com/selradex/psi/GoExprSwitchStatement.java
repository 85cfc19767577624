package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoExprSwitchStatement extends GoStatement {
  @NotNull
  GoSwitchStart getSwitchStart();

  @Nullable
  GoStatement getStatement();

  @Nullable
  GoExpression getExpression();

  @NotNull
  List<GoExprCaseClause> getExprCaseClauseList();
}
