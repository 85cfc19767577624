/*
 * Wraps a type compatibility result for an expected type. Two shared instances cover the plain
 * compatible and incompatible results.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExpectedTypeCompatibilityInfo {
  /**
   * Both shared instances are built with no expected type.
   */
  public static final GoExpectedTypeCompatibilityInfo COMPATIBLE = new GoExpectedTypeCompatibilityInfo(null, GoTypesCompatibilityInfo.COMPATIBLE);
  public static final GoExpectedTypeCompatibilityInfo NOT_COMPATIBLE = new GoExpectedTypeCompatibilityInfo(null, GoTypesCompatibilityInfo.NOT_COMPATIBLE);
  @NotNull private final GoTypesCompatibilityInfo myCompatibilityInfo;

  public GoExpectedTypeCompatibilityInfo(@Nullable GoExpectedType expectedType, @NotNull GoTypesCompatibilityInfo compatibilityInfo) {
    myCompatibilityInfo = compatibilityInfo;
  }

  @NotNull
  public GoTypesCompatibilityInfo getCompatibilityInfo() {
    // The result given at construction is handed out as is and is never null.
    return myCompatibilityInfo;
  }
}
