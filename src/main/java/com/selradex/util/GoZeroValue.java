/*
 * Picks the Go zero value to write for a type, with its source text where a single literal fits.
 */
package com.selradex.util;

import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum GoZeroValue {
  /**
   * EMPTY_LITERAL and UNKNOWN carry null text, so callers of getText must handle null.
   */
  NIL("nil"), ZERO("0"), FALSE("false"), EMPTY_STRING("\"\""), EMPTY_LITERAL(null), UNKNOWN(null);

  private final String myText;

  GoZeroValue(@Nullable String text) {
    myText = text;
  }

  @Nullable
  public String getText() {
    return myText;
  }

  @NotNull
  public static GoZeroValue of(@NotNull GoType type) {
    GoType u = type.getUnderlyingType();
    // Structs and arrays, but not slices, need a composite literal.
    if (u instanceof GoStructType || u instanceof GoArrayOrSliceType && ((GoArrayOrSliceType)u).isArray()) return EMPTY_LITERAL;
    GoTypeSpec spec = GoTypeUtil.findTypeSpec(u);
    if (spec != null && GoPsiImplUtil.builtin(spec)) {
      String name = spec.getName();
      // Among builtins, error, any and comparable are NIL. Every other name besides bool and
      // string, such as int, is ZERO.
      return "bool".equals(name) ? FALSE : "string".equals(name) ? EMPTY_STRING :
             "error".equals(name) || "any".equals(name) || "comparable".equals(name) ? NIL : ZERO;
    }
    return u.getTypeReferenceExpression() != null || u instanceof GoSpecType ? UNKNOWN : NIL;
  }
}
