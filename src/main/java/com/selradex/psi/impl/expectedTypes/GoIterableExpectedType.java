/*
 * Expected type for a position that accepts any iterable value rather than one fixed type. It has
 * no concrete GoType, so getType returns null.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoIterableExpectedType implements GoExpectedType {
  @Override
  @Nullable
  public GoType getType() {
    return null;
  }

  @Override
  public boolean isVariadic() {
    return false;
  }

  @NotNull
  @Override
  public GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type, boolean strict, boolean isNil, boolean variadic) {
    // Only GoTypeUtil.isIterable decides the result; the strictness, nil and variadic flags are
    // ignored.
    return GoTypesCompatibilityInfo.of(GoTypeUtil.isIterable(type));
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return "iterable";
  }

  @Override
  public String toString() {
    return getPresentationText();
  }
}
