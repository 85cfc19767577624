/*
 * Immutable result of a type compatibility check: a yes-or-no flag with optional details. Two
 * shared instances cover the cases without details.
 */
package com.selradex.psi.impl.typesCompatibility;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypesCompatibilityInfo {
  public static final GoTypesCompatibilityInfo COMPATIBLE = new GoTypesCompatibilityInfo(true, null);
  public static final GoTypesCompatibilityInfo NOT_COMPATIBLE = new GoTypesCompatibilityInfo(false, null);
  private final boolean myCompatible;
  @Nullable private final GoTypesCompatibilityDetails myDetails;

  public GoTypesCompatibilityInfo(boolean compatible, @Nullable GoTypesCompatibilityDetails details) {
    myCompatible = compatible;
    myDetails = details;
  }

  @NotNull
  public static GoTypesCompatibilityInfo of(boolean compatible) {
    // Reuses the shared instances, so the result carries no details. A result with details needs
    // the constructor.
    return compatible ? COMPATIBLE : NOT_COMPATIBLE;
  }

  public boolean areCompatible() {
    return myCompatible;
  }

  @Nullable
  public GoTypesCompatibilityDetails getDetails() {
    return myDetails;
  }
}
