package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoDeferStatement extends GoStatement {
  @Nullable
  GoExpression getExpression();
}
