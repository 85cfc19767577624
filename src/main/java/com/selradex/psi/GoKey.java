package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoKey extends GoCompositeElement {
  @Nullable
  GoFieldName getFieldName();

  @Nullable
  GoExpression getExpression();

  @Nullable
  GoLiteralValue getLiteralValue();
}
