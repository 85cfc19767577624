/*
 * An increment or decrement statement whose operand expression is always present.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

public interface GoIncDecStatement extends GoStatement {
  @NotNull
  GoExpression getExpression();
}
