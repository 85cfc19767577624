package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoTypeReferenceExpression extends GoReferenceExpressionBase, GoQualifier {
  @Nullable
  GoTypeReferenceExpression getQualifier();

  /** The type of the spec this reference resolves to. */
  @Nullable
  GoType resolveType();
}
