/*
 * An expression switch, whose init statement and tag expression may each be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoExprSwitchStatement extends GoStatement {
  @Nullable
  GoStatement getStatement();

  @Nullable
  GoExpression getExpression();
}
