package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoLabeledStatement extends GoStatement {
  @NotNull
  GoLabelDefinition getLabelDefinition();

  @Nullable
  GoStatement getStatement();
}
