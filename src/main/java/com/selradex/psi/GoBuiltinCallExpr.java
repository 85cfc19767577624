/*
 * A builtin call: the referenced name is always present, while the argument list may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoBuiltinCallExpr extends GoExpression {
  @NotNull
  GoReferenceExpression getReferenceExpression();

  @Nullable
  GoBuiltinArgumentList getBuiltinArgumentList();
}
