package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeSwitchStatement extends GoStatement {
  @NotNull
  GoSwitchStart getSwitchStart();

  @Nullable
  GoStatement getStatement();

  @NotNull
  GoTypeSwitchGuard getTypeSwitchGuard();

  @NotNull
  List<GoTypeCaseClause> getTypeCaseClauseList();
}
