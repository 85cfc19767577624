/*
 * A continue statement, with a label reference that may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoContinueStatement extends GoStatement {
  @Nullable
  GoLabelRef getLabelRef();
}
