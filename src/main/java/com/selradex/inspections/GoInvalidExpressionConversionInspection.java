package com.selradex.inspections;

import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.Complex;
import com.selradex.util.Value;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInvalidExpressionConversionInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr callExpr) {
        super.visitCallExpr(callExpr);
        visitConversionExpression(callExpr, callExpr.getArgumentList().getExpressionList());
      }

      @Override
      public void visitBuiltinCallExpr(@NotNull GoBuiltinCallExpr builtinCallExpr) {
        super.visitBuiltinCallExpr(builtinCallExpr);
        GoBuiltinArgumentList builtinArgumentList = builtinCallExpr.getBuiltinArgumentList();
        // A builtin call without an argument list becomes an empty list and is then dropped by the
        // size check.
        visitConversionExpression(builtinCallExpr,
                                  builtinArgumentList != null ? builtinArgumentList.getExpressionList() : ContainerUtil.emptyList());
      }

      @Override
      public void visitConversionExpr(@NotNull GoConversionExpr conversionExpr) {
        super.visitConversionExpr(conversionExpr);
        visitConversionExpression(conversionExpr, ContainerUtil.newSmartList(conversionExpr.getExpression()));
      }

      private void visitConversionExpression(@NotNull GoExpression expr, @NotNull List<GoExpression> args) {
        if (!GoPsiUtil.isConversionExpression(expr)) return;
        GoType conversionType = expr.getGoType(null);
        if (conversionType == null) return;
        // Only single-argument calls are checked, so empty and multi-argument lists are skipped
        // here.
        if (args.size() != 1) return;
        GoExpression arg = args.get(0);
        // The argument may be null, for example when a conversion expression has no operand.
        // Without a type nothing is reported.
        GoType argType = arg != null ? arg.getGoType(null) : null;
        if (argType == null) return;

        // unsafe.Pointer is checked before the general rules because it converts only to and from
        // pointers, uintptr and C types, which those rules would judge differently.
        if (GoTypeUtil.isUnsafePointerType(conversionType)) {
          // nil is accepted as unsafe.Pointer before the kind check, since nil has no pointer or
          // uintptr type.
          if (GoExpressionUtil.isNil(arg)) return;
          checkUnsafePointerConversion(expr, argType, true);
        }
        else if (GoTypeUtil.isUnsafePointerType(argType)) {
          checkUnsafePointerConversion(expr, conversionType, false);
        }
        else if (isValidConversion(arg, argType, conversionType) == ThreeState.NO) {
          // Only a definite NO is reported, and UNSURE stays silent.
          holder.registerProblem(expr, getErrorMessage(argType.getText(), conversionType.getText()));
        }
      }

      private void checkUnsafePointerConversion(@NotNull GoExpression sourceExpr, @NotNull GoType otherType, boolean isConversionToUnsafePointer) {
        GoType underlyingType = otherType.getUnderlyingType();
        if (!(underlyingType instanceof GoPointerType) &&
            !GoTypeUtil.isUintptr(underlyingType) &&
            !(underlyingType instanceof GoCType)) {
          String message = isConversionToUnsafePointer
                           ? getErrorMessage(otherType.getText(), "unsafe.Pointer")
                           : getErrorMessage("unsafe.Pointer", otherType.getText());
          holder.registerProblem(sourceExpr, message);
        }
      }

      @NotNull
      private String getErrorMessage(@Nullable String argTypeText, @Nullable String conversionTypeText) {
        // The generic message is used when either type text is null or empty.
        return argTypeText != null && !argTypeText.isEmpty() && conversionTypeText != null && !conversionTypeText.isEmpty()
               ? "Cannot convert expression of type " + argTypeText + " to type " + conversionTypeText + " #loc"
               : "Invalid conversion #loc";
      }
    };
  }

  @NotNull
  public static ThreeState isValidConversion(@NotNull GoExpression expression, @Nullable GoType expressionType, @Nullable GoType conversionType) {
    if (expressionType == null || conversionType == null) {
      return ThreeState.UNSURE;
    }

    // Constants are judged by their value, which is stricter than the type-only rules. A constant
    // 2147483648 converted to int32 fails, while a non-constant int64 converted to int32 passes.
    if (expression.isConstant()) {
      return isValidConstExpressionConversion(expression, expressionType, conversionType);
    }

    return ThreeState.fromBoolean(isValidNonConstExpressionConversion(expression, expressionType, conversionType));
  }

  /*
    The rules for constant values are the following:
    A constant may be given a type explicitly by a constant declaration or conversion, or implicitly when used in a variable declaration
    or an assignment or as an operand in an expression. It is an error if the constant value cannot be represented as a value of the respective type.
    For instance, 3.0 can be given any integer or any floating-point type, while 2147483648.0 (equal to 1<<31) can be given the types float32,
    float64, or uint32 but not int32 or string.
  */
  public static ThreeState isValidConstExpressionConversion(@NotNull GoExpression constExpr, @NotNull GoType constExprType, @NotNull GoType conversionType) {
    Value constExprValue = constExpr.getValue();
    if (constExprValue == null) {
      return ThreeState.UNSURE;
    }

    ThreeState representable = isRepresentable(constExprValue, constExprType, conversionType);
    if (representable == ThreeState.YES) {
      return ThreeState.YES;
    }

    // An integer constant can be converted to a string type
    ThreeState integerToString = ThreeState.fromBoolean(GoTypeUtil.isIntegerType(constExprType.getUnderlyingType()) &&
                                                        GoTypeUtil.isString(conversionType.getUnderlyingType()));
    if (integerToString == ThreeState.YES) {
      return ThreeState.YES;
    }

    // integerToString comes from fromBoolean and is never UNSURE, so the result is NO only when
    // representability was decided. An unresolved case stays UNSURE so that nothing is reported.
    return representable != ThreeState.UNSURE && integerToString != ThreeState.UNSURE ? ThreeState.NO : ThreeState.UNSURE;
  }

  /*
    A constant x is representable by a value of type T if one of the following holds:
    - x is in the set of values determined by T.
    - T is a floating-point type and x can be rounded to T's precision without overflow.
      Rounding uses IEEE 754 round-to-even rules but with an IEEE negative zero further simplified to an unsigned zero. Note that constant values never result in an IEEE negative zero, NaN, or infinity.
    - T is an interface type, but not a type parameter.
    - x is a complex constant and T is a complex type with a floating-point component type, but not a type parameter.
      The real and imaginary parts of x must be independently representable by a value of T's component type (defined by the floating-point rules above).
  */
  private static ThreeState isRepresentable(@NotNull Value constExprValue, @NotNull GoType constExprType, @NotNull GoType targetType) {
    targetType = targetType.getUnderlyingType();

    // C types are not modelled, so representability stays undecided.
    if (targetType instanceof GoCType) {
      return ThreeState.UNSURE;
    }
    // Any constant whose type implements the target interface is representable.
    if (targetType instanceof GoInterfaceType) {
      return ThreeState.fromBoolean(GoTypeUtil.isImplementsInterface((GoInterfaceType)targetType, constExprType, false));
    }

    // The source is reduced to its underlying type only after the interface check, because that
    // check needs the declared type and its methods.
    constExprType = constExprType.getUnderlyingType();
    if (GoTypeUtil.isBoolean(constExprType)) {
      return ThreeState.fromBoolean(GoTypeUtil.isBoolean(targetType));
    }
    if (GoTypeUtil.isString(constExprType)) {
      return ThreeState.fromBoolean(GoTypeUtil.isString(targetType) ||
                                    GoTypeUtil.isByteSlice(targetType) ||
                                    GoTypeUtil.isRuneSlice(targetType));
    }
    if (GoTypeUtil.isIntegerType(constExprType)) {
      Long integerValue = constExprValue.getInteger();
      // No integer value means the constant could not be evaluated, so the answer stays undecided.
      if (integerValue == null) return ThreeState.UNSURE;

      if (GoTypeUtil.isIntegerType(targetType)) return checkIntegerToInteger(integerValue, targetType);
      if (GoTypeUtil.isTypedFloatType(targetType)) return ThreeState.fromBoolean(checkIntegerToFloat(integerValue, GoTypeUtil.isFloat32(targetType)));
      // The component width of complex64 is float32, so the same float32 rule applies to it.
      if (GoTypeUtil.isTypedComplexType(targetType)) return ThreeState.fromBoolean(checkIntegerToFloat(integerValue, GoTypeUtil.isComplex64(targetType)));
    }
    if (GoTypeUtil.isFloatType(constExprType)) {
      Double doubleValue = constExprValue.getDouble();
      if (doubleValue == null) return ThreeState.UNSURE;

      if (GoTypeUtil.isIntegerType(targetType)) return checkFloatToInteger(doubleValue, targetType);
      if (GoTypeUtil.isTypedFloatType(targetType)) return ThreeState.fromBoolean(checkFloatToFloat(doubleValue, GoTypeUtil.isFloat32(targetType)));
      if (GoTypeUtil.isTypedComplexType(targetType)) return ThreeState.fromBoolean(checkFloatToFloat(doubleValue, GoTypeUtil.isComplex64(targetType)));
    }
    if (GoTypeUtil.isComplexType(constExprType)) {
      Complex complexValue = constExprValue.getComplex();
      if (complexValue == null) return ThreeState.UNSURE;

      // A complex constant converts to a real type only when its imaginary part is exactly zero.
      // For example, 3+0i checks 3, and 3+1i is rejected.
      if (GoTypeUtil.isIntegerType(targetType)) return complexValue.im() == 0 ? checkFloatToInteger(complexValue.re(), targetType) : ThreeState.NO;
      if (GoTypeUtil.isTypedFloatType(targetType)) {
        return complexValue.im() == 0 ? ThreeState.fromBoolean(checkFloatToFloat(complexValue.re(), GoTypeUtil.isFloat32(targetType))) : ThreeState.NO;
      }
      if (GoTypeUtil.isTypedComplexType(targetType)) {
        boolean componentsCheck = checkFloatToFloat(complexValue.re(), GoTypeUtil.isComplex64(targetType)) &&
                                  checkFloatToFloat(complexValue.im(), GoTypeUtil.isComplex64(targetType));
        return ThreeState.fromBoolean(componentsCheck);
      }
    }

    // Reached when no branch matched, including integer to string. The caller still accepts
    // integer to string after this returns NO.
    return ThreeState.NO;
  }

  @NotNull
  private static ThreeState checkIntegerToInteger(long integerConstValue, @NotNull GoType integerTargetType) {
    Pair<Long, Long> limits = GoTypeUtil.getIntegerTypeLimits(integerTargetType);
    // Unknown limits leave the answer undecided instead of rejecting the value.
    if (limits == null) {
      return ThreeState.UNSURE;
    }
    // Both limits are inclusive.
    return ThreeState.fromBoolean(limits.first <= integerConstValue && integerConstValue <= limits.second);
  }

  private static boolean checkIntegerToFloat(long integerConstValue, boolean targetIsFloat32) {
    return targetIsFloat32 && Float.isFinite(integerConstValue) || Double.isFinite(integerConstValue);
  }

  @NotNull
  private static ThreeState checkFloatToInteger(double floatConstValue, @NotNull GoType integerTargetType) {
    // The cast truncates toward zero, so any fractional part makes the round trip unequal: 3.5
    // becomes 3 and is rejected, while 3.0 becomes 3 and goes on to the range check. NaN becomes 0
    // and is rejected the same way.
    long integerValue = (long)floatConstValue;
    if (floatConstValue != integerValue) {
      return ThreeState.NO;
    }
    return checkIntegerToInteger(integerValue, integerTargetType);
  }

  private static boolean checkFloatToFloat(double floatConstValue, boolean targetIsFloat32) {
    // A float64 target accepts every double. For float32, the value is rejected only when
    // narrowing overflows to infinity, so 1e39 is rejected while 1e-50 rounds to zero and is
    // accepted.
    return !targetIsFloat32 || Float.isFinite((float)floatConstValue);
  }

  /*
    Non-constant value x can be converted to type T in any of these cases:
    - x is assignable to T.
    - ignoring struct tags (see below), x's type and T are both unnamed pointer types and their pointer base types have identical underlying types.
    - x's type and T are both integer or floating point types.
    - x's type and T are both complex types.
    - x is an integer or a slice of bytes or runes and T is a string type.
    - x is a string and T is a slice of bytes or runes.
  */
  private static boolean isValidNonConstExpressionConversion(@NotNull GoExpression expr, @NotNull GoType exprType, @NotNull GoType conversionType) {
    // x is assignable to T
    if (isAssignableTo(expr, exprType, conversionType)) {
      return true;
    }

    GoType exprUnderlyingType = exprType.getUnderlyingType();
    GoType conversionUnderlyingType = conversionType.getUnderlyingType();
    // x's type and T have identical underlying types
    if (GoTypeUtil.identical(exprUnderlyingType, conversionUnderlyingType, false)) {
      return true;
    }

    // x's type and T are both unnamed pointer types and their pointer base types have identical underlying types.
    GoType exprPtrTypeBaseType = getBaseTypeIfPointerOrPointerAlias(exprType);
    GoType conversionPtrTypeBaseType = getBaseTypeIfPointerOrPointerAlias(conversionType);
    boolean isIdenticalPtrBaseTypes = exprPtrTypeBaseType != null &&
                                      conversionPtrTypeBaseType != null &&
                                      GoTypeUtil.identical(exprPtrTypeBaseType.getUnderlyingType(),
                                                           conversionPtrTypeBaseType.getUnderlyingType(), false);
    if (isIdenticalPtrBaseTypes) {
      return true;
    }

    // x's type and T are both integer or floating point types.
    boolean isBothIntegerOrFloat = (GoTypeUtil.isIntegerType(exprUnderlyingType) || GoTypeUtil.isFloatType(exprUnderlyingType)) &&
                                   (GoTypeUtil.isIntegerType(conversionUnderlyingType) || GoTypeUtil.isFloatType(conversionUnderlyingType));
    if (isBothIntegerOrFloat) {
      return true;
    }

    // x's type and T are both complex types.
    if (GoTypeUtil.isComplexType(exprUnderlyingType) && GoTypeUtil.isComplexType(conversionUnderlyingType)) {
      return true;
    }

    // x is an integer or a slice of bytes or runes and T is a string type.
    boolean isValidToString = GoTypeUtil.isString(conversionUnderlyingType) &&
                              (GoTypeUtil.isIntegerType(exprUnderlyingType) ||
                               GoTypeUtil.isByteSlice(exprUnderlyingType) ||
                               GoTypeUtil.isRuneSlice(exprUnderlyingType));

    if (isValidToString) {
      return true;
    }

    // x is a string and T is a slice of bytes or runes.
    return GoTypeUtil.isString(exprUnderlyingType) &&
           (GoTypeUtil.isByteSlice(conversionUnderlyingType) || GoTypeUtil.isRuneSlice(conversionUnderlyingType));
  }

  /*
    A value x is assignable to a variable of type T if one of the following conditions applies:
    - x is of identical type to T.
    - x's type V and T have identical underlying types and at least one of V or T is not a named type.
    - x is a untyped constant which is representable by a value of type T.
    - x is nil and T is a pointer, function, slice, map, channel, or interface type.
    - x implements T.
  */
  private static boolean isAssignableTo(@NotNull GoExpression expr, @NotNull GoType exprType, @NotNull GoType targetType) {
    // nil is also assignable to every type that may be compared with nil.
    return GoPsiImplUtil.isAssignableFrom(targetType, exprType) ||
           GoExpressionUtil.isNil(expr) && GoTypeUtil.isAllowedComparingToNil(targetType);
  }

  @Nullable
  private static GoType getBaseTypeIfPointerOrPointerAlias(@NotNull GoType type) {
    // Only alias declarations are followed toward a pointer type. A defined type such as "type P
    // *T" yields null, because the pointer rule applies only to unnamed pointer types, while "type
    // P = *T" resolves to *T.
    while (type != null && !(type instanceof GoPointerType)) {
      PsiElement resolve = type.resolve();
      GoTypeSpec typeSpec = resolve instanceof GoTypeSpec ? (GoTypeSpec)resolve : null;
      type = typeSpec != null && typeSpec.isTypeAlias() ? typeSpec.getSpecType().getType() : null;
    }
    return type != null ? ((GoPointerType)type).getType() : null;
  }
}
