/*
 * The clause of a classic for loop, whose statement may be null.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoForClause extends GoCompositeElement {
  @Nullable
  GoStatement getStatement();
}
