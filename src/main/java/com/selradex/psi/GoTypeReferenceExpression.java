package com.selradex.psi;

import com.selradex.psi.impl.GoReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeReferenceExpression extends GoReferenceExpressionBase, GoQualifier {
  @Nullable
  GoTypeReferenceExpression getQualifier();

  @NotNull
  @Override
  GoReference getReference();

  /** The type of the spec this reference resolves to. */
  @Nullable
  GoType resolveType();
}
