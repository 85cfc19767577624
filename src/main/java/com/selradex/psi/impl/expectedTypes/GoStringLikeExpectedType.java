/*
 * Expected type that accepts any value whose underlying type is string, so named string types also
 * match. It has no concrete GoType.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoStringLikeExpectedType implements GoExpectedType {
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
    // Variadic and nil arguments always fail. A null type reaches isString as null.
    return GoTypesCompatibilityInfo.of(!variadic && !isNil && GoTypeUtil.isString(type != null ? type.getUnderlyingType() : null));
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return "string";
  }

  @Override
  public String toString() {
    // This debug text differs from getPresentationText, which reads just string.
    return "string like";
  }
}
