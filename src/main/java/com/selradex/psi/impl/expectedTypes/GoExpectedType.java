/*
 * Contract for a type expected at some position: it reports that type and whether the slot is
 * variadic, and it checks a given type against it.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoExpectedType {
  @Nullable
  GoType getType();

  boolean isVariadic();

  @NotNull
  GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type, boolean strict, boolean isNil, boolean variadic);

  @NotNull
  String getPresentationText();
}
