package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPsiUtil {
  private GoPsiUtil() {
  }

  /** The element, or the outermost parentheses wrapping it; its getParent() is the first non-parentheses parent. */
  @NotNull
  public static PsiElement skipParens(@NotNull PsiElement element) {
    while (element.getParent() instanceof GoParenthesesExpr) {
      element = element.getParent();
    }
    return element;
  }

  /** Whether the qualifier of a selector is a type, as in the method expressions `T.M`, `(*T).M` and `(*[]int).M`. */
  public static boolean isMethodExpressionQualifier(@NotNull PsiElement qualifier) {
    PsiElement e = qualifier;
    while (e instanceof GoParenthesesExpr || e instanceof GoUnaryExpr && ((GoUnaryExpr)e).getOperator() != null && ((GoUnaryExpr)e).getOperator().textMatches("*")) {
      e = e instanceof GoParenthesesExpr ? ((GoParenthesesExpr)e).getExpression() : ((GoUnaryExpr)e).getExpression();
    }
    return e instanceof GoType || e instanceof GoReferenceExpression && ((GoReferenceExpression)e).resolve() instanceof GoTypeSpec;
  }

  /** `T(x)` with T a type name, or a conversion to a type literal. */
  public static boolean isConversionExpression(@NotNull GoExpression e) {
    GoExpression callee = e instanceof GoCallExpr ? GoPsiImplUtil.unwrapParentheses(((GoCallExpr)e).getExpression()) : null;
    return e instanceof GoConversionExpr || callee instanceof GoReferenceExpression && ((GoReferenceExpression)callee).resolve() instanceof GoTypeSpec;
  }

  /** The spec of the type that an alias finally names. */
  @Nullable
  public static GoTypeSpec findBaseAliasedTypeSpec(@Nullable GoTypeSpec spec) {
    return spec != null ? GoTypeUtil.findTypeSpec(spec.getSpecType()) : null;
  }

  @Nullable
  public static GoExpression getExprSwitchStatementExpression(@NotNull GoExprSwitchStatement statement) {
    return statement.getExpression();
  }
}
