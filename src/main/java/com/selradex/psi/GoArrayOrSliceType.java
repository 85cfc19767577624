package com.selradex.psi;

import com.selradex.util.Value;

import org.jetbrains.annotations.Nullable;

public interface GoArrayOrSliceType extends GoType {
  @Nullable
  GoType getType();

  @Nullable
  GoExpression getExpression();

  boolean isArray();

  /** The constant length of an array, -1 for a slice or an unknown length. */
  default int getLength() {
    GoExpression length = getExpression();
    Value value = length != null ? length.getValue() : null;
    Long result = value != null ? value.getInteger() : null;
    return result != null ? result.intValue() : -1;
  }
}
