package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeCaseClause extends GoCompositeElement {
  @Nullable
  GoType getType();

  @NotNull
  List<GoStatement> getStatementList();
}
