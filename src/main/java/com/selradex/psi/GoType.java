package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoType extends GoQualifier {
  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();
}
