/*
 * A composite literal, whose type may be null when it is absent.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoCompositeLit extends GoExpression {
  @Nullable
  GoType getType();
}
