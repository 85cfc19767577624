/*
 * Every Go expression can unwrap its parentheses and compute a constant value through
 * GoConstantUtil; it counts as constant exactly when that value is non-null.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoConstantUtil;
import com.selradex.util.Value;

import org.jetbrains.annotations.Nullable;

public interface GoExpression extends GoTypeOwner, GoQualifier {
  @Nullable
  GoExpression unwrapParentheses();

  @Nullable
  default Value getValue() {
    return GoConstantUtil.getValue(this);
  }

  default boolean isConstant() {
    return getValue() != null;
  }
}
