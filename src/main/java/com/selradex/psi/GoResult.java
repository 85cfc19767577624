/*
 * Composite interface for a signature result: an optional parameter list and an optional single
 * type.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoResult extends GoCompositeElement {
  @Nullable
  GoParameters getParameters();

  @Nullable
  GoType getType();
}
