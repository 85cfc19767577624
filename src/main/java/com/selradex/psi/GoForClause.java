package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoForClause extends GoCompositeElement {
  @Nullable
  GoStatement getStatement();

  @Nullable
  GoExpression getExpression();

  @NotNull
  List<GoStatement> getStatementList();
}
