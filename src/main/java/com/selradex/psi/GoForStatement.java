/*
 * A for loop, whose for clause and range clause may each be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoForStatement extends GoStatement {
  @Nullable
  GoForClause getForClause();

  @Nullable
  GoRangeClause getRangeClause();
}
