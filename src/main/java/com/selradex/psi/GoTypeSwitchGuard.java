/*
 * Composite interface pairing an optional variable definition with a required expression.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeSwitchGuard extends GoCompositeElement {
  @Nullable
  GoVarDefinition getVarDefinition();

  @NotNull
  GoExpression getExpression();
}
