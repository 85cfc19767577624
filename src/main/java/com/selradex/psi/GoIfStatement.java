/*
 * An if statement, whose init statement and condition may each be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoIfStatement extends GoStatement {
  @Nullable
  GoStatement getStatement();

  @Nullable
  GoExpression getCondition();
}
