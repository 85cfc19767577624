/*
 * Static helpers that answer questions about Go PSI trees. They step out of or through parentheses
 * and pointer dereferences, tell conversions and method expressions apart from calls, and find a
 * type spec's base spec or a call's reference callee. Each method keeps no state and only reads
 * the tree, though some of them resolve references on the way.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPsiUtil {
  /** The element, or the outermost parentheses wrapping it; its getParent() is the first non-parentheses parent. */
  @NotNull
  public static PsiElement skipParens(@NotNull PsiElement element) {
    // For ((x)) the loop climbs twice and returns the outer parentheses node; an element without a
    // parenthesized parent comes back unchanged.
    while (element.getParent() instanceof GoParenthesesExpr) {
      element = element.getParent();
    }
    return element;
  }

  /**
   * True when the qualifier, with parentheses and `*` dereferences stripped, names a type: either
   * a type node or a reference resolving to a type spec, e.g. (*T) in (*T).M.
   */
  public static boolean isMethodExpressionQualifier(@NotNull PsiElement qualifier) {
    PsiElement e = qualifier;
    // The loop peels layers inward until neither parentheses nor a unary `*` remains; a unary node
    // with another operator such as `&`, or with no operator, stops it.
    while (e instanceof GoParenthesesExpr || e instanceof GoUnaryExpr && ((GoUnaryExpr)e).getOperator() != null && ((GoUnaryExpr)e).getOperator().textMatches("*")) {
      e = e instanceof GoParenthesesExpr ? ((GoParenthesesExpr)e).getExpression() : ((GoUnaryExpr)e).getExpression();
    }
    return e instanceof GoType || e instanceof GoReferenceExpression && ((GoReferenceExpression)e).resolve() instanceof GoTypeSpec;
  }

  public static boolean isConversionExpression(@NotNull GoExpression e) {
    // Only a call's callee is inspected, with its parentheses removed, so (T)(x) counts as a
    // conversion when T resolves to a type spec.
    GoExpression callee = e instanceof GoCallExpr ? GoPsiImplUtil.unwrapParentheses(((GoCallExpr)e).getExpression()) : null;
    return e instanceof GoConversionExpr || callee instanceof GoReferenceExpression && ((GoReferenceExpression)callee).resolve() instanceof GoTypeSpec;
  }

  @Nullable
  public static GoTypeSpec findBaseAliasedTypeSpec(@Nullable GoTypeSpec spec) {
    // A null spec gives null; otherwise the spec's own type is handed to GoTypeUtil.findTypeSpec.
    return spec != null ? GoTypeUtil.findTypeSpec(spec.getSpecType()) : null;
  }

  @Nullable
  public static GoExpression getExprSwitchStatementExpression(@NotNull GoExprSwitchStatement statement) {
    return statement.getExpression();
  }

  /** The callee of a call when it is a reference, e.g. fmt.Println in fmt.Println(x). */
  @Nullable
  public static GoReferenceExpression getCallReference(@NotNull GoExpression e) {
    // The callee is taken as written, without unwrapping parentheses, so (f)(x) gives null here.
    GoExpression callee = e instanceof GoCallExpr ? ((GoCallExpr)e).getExpression() : null;
    return callee instanceof GoReferenceExpression ? (GoReferenceExpression)callee : null;
  }

  public static boolean fromGeneratedFile(@Nullable PsiElement element) {
    // False for null, for an element outside a GoFile, and for a GoFile not marked generated.
    return element != null && element.getContainingFile() instanceof GoFile && ((GoFile)element.getContainingFile()).isGenerated();
  }
}
