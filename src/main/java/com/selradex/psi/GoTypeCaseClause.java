/*
 * Composite interface exposing one optional type for a case clause.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoTypeCaseClause extends GoCompositeElement {
  @Nullable
  GoType getType();
}
