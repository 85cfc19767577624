/*
 * Expression PSI interface exposing one optional inner expression, visited through
 * visitIndexOrSliceExpr.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoIndexOrSliceExpr extends GoExpression {
  @Nullable
  GoExpression getExpression();
}
