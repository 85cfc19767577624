package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a position expects a value to be. */
public interface GoExpectedType {
  @Nullable
  GoType getType();

  boolean isVariadic();

  /** Whether a value of the type (nil, or a `x...` argument) fits; strict makes an unknown type not fit. */
  @NotNull
  GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type, boolean strict, boolean isNil, boolean variadic);

  @NotNull
  String getPresentationText();
}
