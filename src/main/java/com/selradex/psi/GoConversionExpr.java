/*
 * A type conversion: the type is always present, and the converted expression may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoConversionExpr extends GoExpression {
  @NotNull
  GoType getType();

  @Nullable
  GoExpression getExpression();
}
