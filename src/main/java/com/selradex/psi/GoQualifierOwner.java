/*
 * Composite interface whose elements may carry a GoQualifier, null when there is none.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoQualifierOwner extends GoCompositeElement {
  @Nullable
  GoQualifier getQualifier();
}
