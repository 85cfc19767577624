package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoExprCaseClause extends GoCompositeElement {
  @NotNull
  List<GoExpression> getExpressionList();

  @NotNull
  List<GoStatement> getStatementList();
}
