/*
 * Models the type a case value must match in an expression switch. It is built from the switch's
 * tag expression, or from bool when there is no tag, and case values are checked by assignability
 * in either direction.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExprCaseClauseExpectedType extends GoExpectedTypeImpl {
  public GoExprCaseClauseExpectedType(@NotNull GoExprSwitchStatement switchStatement) {
    super(GoTypeUtil.getInterfaceIfNull(getSwitchExpressionExpectedType(switchStatement), switchStatement));
  }

  @Override
  @NotNull
  public GoTypesCompatibilityInfo checkCompatibleWith(@Nullable GoType type, boolean strict, boolean isNil, boolean variadic) {
    // Nil is accepted in a variadic position, or when the inherited isNilCompatible allows it for
    // this strictness.
    if (isNil) return GoTypesCompatibilityInfo.of(variadic || isNilCompatible(strict));
    if (variadic) return GoTypesCompatibilityInfo.NOT_COMPATIBLE;
    // Multi-value type lists and void results can never serve as case values, on either side.
    if (type instanceof GoTypeList || myType instanceof GoTypeList ||
        type instanceof GoLightType.LightVoidType || myType instanceof GoLightType.LightVoidType) {
      return GoTypesCompatibilityInfo.NOT_COMPATIBLE;
    }
    if (type == null) return GoTypesCompatibilityInfo.of(!strict);

    // a case value matches if it is assignable to the switch type or the other way round
    GoTypesCompatibilityInfo compatibleWithCaseExpr = GoTypeUtil.checkAssignable(type, myType, strict);
    return compatibleWithCaseExpr.areCompatible() ? compatibleWithCaseExpr : GoTypeUtil.checkAssignable(myType, type, strict);
  }

  private static GoType getSwitchExpressionExpectedType(@NotNull GoExprSwitchStatement switchStatement) {
    GoExpression expr = GoPsiUtil.getExprSwitchStatementExpression(switchStatement);
    if (expr != null) {
      GoType type = expr.getGoType(null);
      if (type instanceof GoLightType.LightUntypedBoolType) return GoPsiImplUtil.getBuiltinType("bool", switchStatement);
      // An untyped constant tag is replaced by its default type from GoTypeUtil.getDefaultType,
      // and an untyped bool tag becomes the builtin bool.
      if (type instanceof GoLightType.LightUntypedType && expr.isConstant()) return GoTypeUtil.getDefaultType(type);
      return type;
    }
    // A tagless switch compares each case against bool, since its cases are conditions.
    return GoPsiImplUtil.getBuiltinType("bool", switchStatement);
  }
}
