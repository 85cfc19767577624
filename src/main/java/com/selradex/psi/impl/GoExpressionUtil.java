/*
 * Checks expressions for addressability in the sense of Go's & operator, and recognises references
 * to the builtin names nil, true and false. It decides by resolving references and looking at the
 * underlying types of operands, and it recurses through selectors and index expressions.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExpressionUtil {
  public static boolean canTakeAddressOf(@Nullable GoExpression e) {
    // Composite literals are accepted as an extra case, because &T{} is allowed although such a
    // literal is not itself addressable.
    return GoPsiImplUtil.unwrapParentheses(e) instanceof GoCompositeLit || isAddressable(e);
  }

  private static boolean isAddressable(@Nullable GoExpression e) {
    e = GoPsiImplUtil.unwrapParentheses(e);
    if (e instanceof GoUnaryExpr) {
      PsiElement operator = ((GoUnaryExpr)e).getOperator();
      // Among unary expressions only a pointer dereference such as *p is addressable.
      return operator != null && operator.getNode().getElementType() == GoTypes.MUL;
    }
    if (e instanceof GoReferenceExpression) {
      PsiElement target = ((GoReferenceExpression)e).resolve();
      if (target instanceof GoFieldDefinition || target instanceof GoAnonymousFieldDefinition) {
        GoQualifier qualifier = ((GoReferenceExpression)e).getQualifier();
        // A field selection s.f is addressable when s is a pointer, which is dereferenced
        // implicitly, or when s is addressable itself; anything else, such as f().x, is not.
        return qualifier instanceof GoExpression && (isPointer((GoExpression)qualifier) || isAddressable((GoExpression)qualifier));
      }
      // Variables, parameters and receivers are addressable; constants, functions and types are
      // not.
      return target instanceof GoVarDefinition || target instanceof GoParamDefinition || target instanceof GoReceiver;
    }
    // The colon check keeps slice expressions like a[1:2] out, so only plain indexing such as a[i]
    // is handled.
    if (e instanceof GoIndexOrSliceExpr && e.getNode().findChildByType(GoTypes.COLON) == null) {
      GoExpression operand = ((GoIndexOrSliceExpr)e).getExpression();
      GoType type = operand != null ? operand.getGoType(null) : null;
      GoType u = type != null ? type.getUnderlyingType() : null;
      // When the operand is not an array or slice, it counts only if it is a pointer, such as a
      // pointer to an array indexed as p[i]; other operands, such as maps and strings, do not.
      if (!(u instanceof GoArrayOrSliceType)) return isPointer(operand);
      // Slice elements are always addressable, but array elements are addressable only when the
      // array itself is.
      return !((GoArrayOrSliceType)u).isArray() || isAddressable(operand);
    }
    return false;
  }

  /** A plain reference to the universe's nil (or an unresolved `nil`). */
  public static boolean isNil(@NotNull PsiElement e) {
    return isBuiltinReference(e, "nil");
  }

  public static boolean isBooleanLiteral(@NotNull PsiElement e) {
    return isBuiltinReference(e, "true") || isBuiltinReference(e, "false");
  }

  private static boolean isBuiltinReference(@NotNull PsiElement e, @NotNull String name) {
    // A qualified reference, or one whose text differs from the name, never counts.
    if (!(e instanceof GoReferenceExpression) || ((GoReferenceExpression)e).getQualifier() != null || !e.textMatches(name)) return false;
    PsiElement target = ((GoReferenceExpression)e).resolve();
    // An unresolved reference counts as well as one that resolves to a builtin.
    return target == null || GoPsiImplUtil.builtin(target);
  }

  private static boolean isPointer(@Nullable GoExpression e) {
    GoType type = e != null ? e.getGoType(null) : null;
    // The underlying type is checked, so a named type whose underlying type is a pointer also
    // counts.
    return type != null && type.getUnderlyingType() instanceof GoPointerType;
  }
}
