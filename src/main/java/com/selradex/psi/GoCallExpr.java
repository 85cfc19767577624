/*
 * A call: the called expression and its argument list are both always present.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

public interface GoCallExpr extends GoExpression {
  @NotNull
  GoExpression getExpression();

  @NotNull
  GoArgumentList getArgumentList();
}
