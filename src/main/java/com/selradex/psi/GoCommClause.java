package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoCommClause extends GoCompositeElement {
  @NotNull
  GoCommCase getCommCase();

  @NotNull
  List<GoStatement> getStatementList();
}
