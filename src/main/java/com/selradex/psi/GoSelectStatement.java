package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoSelectStatement extends GoStatement {
  @NotNull
  List<GoCommClause> getCommClauseList();
}
