/*
 * Expected type backed by a possibly unknown GoType and a variadic flag. checkCompatibleWith first
 * settles variadic and nil cases, then delegates to GoTypeUtil.checkAssignable, and the strict
 * flag decides what an unknown type accepts.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExpectedTypeImpl implements GoExpectedType {
  @Nullable protected final GoType myType;
  private final boolean myVariadic;

  public GoExpectedTypeImpl(@Nullable GoType type) {
    this(type, false);
  }

  public GoExpectedTypeImpl(@Nullable GoType type, boolean variadic) {
    myType = type;
    myVariadic = variadic;
  }

  @Nullable
  @Override
  public GoType getType() {
    return myType;
  }

  @Override
  public boolean isVariadic() {
    return myVariadic;
  }

  /**
   * With no known type, nil fits only in a non-strict check. Otherwise
   * GoTypeUtil.isAllowedComparingToNil decides for the type.
   */
  protected boolean isNilCompatible(boolean strict) {
    return myType == null ? !strict : GoTypeUtil.isAllowedComparingToNil(myType);
  }

  @NotNull
  @Override
  public GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type, boolean strict, boolean isNil, boolean variadic) {
    // A spread argument such as xs... needs a variadic slot, so a plain slot rejects it before any
    // type is looked at.
    if (variadic && !myVariadic) return GoTypesCompatibilityInfo.NOT_COMPATIBLE;
    // nil passes as a spread argument, or else when the expected type accepts nil.
    if (isNil) return GoTypesCompatibilityInfo.of(variadic || isNilCompatible(strict));
    // For a spread argument the element type T is wrapped as a slice or array of T. For example, a
    // []int passed as xs... is checked against []int for a ...int slot.
    GoType expected = variadic && myType != null ? new GoLightType.LightArrayOrSliceType(myType) : myType;
    // An unknown expected type accepts anything unless strict is set.
    return expected == null ? GoTypesCompatibilityInfo.of(!strict) : GoTypeUtil.checkAssignable(expected, type, strict);
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return myType != null ? myType.getPresentationText() : "";
  }

  @Override
  public String toString() {
    return getPresentationText();
  }
}
