package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoGotoStatement extends GoStatement {
  @Nullable
  GoLabelRef getLabelRef();
}
