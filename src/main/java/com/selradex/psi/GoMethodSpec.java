/*
 * Named signature owner with an optional type reference expression, visited as a named element.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoMethodSpec extends GoNamedSignatureOwner {
  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();
}
