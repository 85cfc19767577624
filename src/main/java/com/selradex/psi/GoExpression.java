package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoExpression extends GoTypeOwner, GoQualifier {
  @Nullable
  GoExpression unwrapParentheses();
}
