/*
 * An embedded struct field; both its type and its type reference may be null in incomplete code.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoAnonymousFieldDefinition extends GoNamedElement {
  @Nullable
  GoType getType();

  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();
}
