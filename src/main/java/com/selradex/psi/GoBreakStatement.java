/*
 * A break statement, with a label reference that may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoBreakStatement extends GoStatement {
  @Nullable
  GoLabelRef getLabelRef();
}
