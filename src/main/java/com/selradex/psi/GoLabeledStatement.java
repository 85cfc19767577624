/*
 * Statement PSI interface wrapping one inner statement, which may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoLabeledStatement extends GoStatement {
  @Nullable
  GoStatement getStatement();
}
