/*
 * Expression interface exposing one optional type.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoTypeAssertionExpr extends GoExpression {
  @Nullable
  GoType getType();
}
