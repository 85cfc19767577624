/*
 * Negates Go boolean expressions by rewriting text: operators map to their opposites, operand text
 * is rebuilt with parentheses chosen by a precedence rank, and GoElementFactory parses the result
 * into a new expression. negate flips comparisons and applies De Morgan to && and ||;
 * trivialNegate adds or strips a '!'.
 */
package com.selradex.intentions.negate;

import com.selradex.GoTypes;
import com.selradex.psi.GoAddExpr;
import com.selradex.psi.GoAndExpr;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoMulExpr;
import com.selradex.psi.GoOrExpr;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoBooleanExpressionUtil {
  /**
   * An operator missing here, such as + or *, makes isBooleanBinaryExpr false, so negate is meant
   * only for comparisons and && or ||.
   */
  private static final Map<IElementType, String> NEGATED_OPERATORS = Map.of(
    GoTypes.EQ, "!=", GoTypes.NOT_EQ, "==", GoTypes.LESS, ">=", GoTypes.GREATER_OR_EQUAL, "<", GoTypes.GREATER, "<=",
    GoTypes.LESS_OR_EQUAL, ">", GoTypes.COND_AND, "||", GoTypes.COND_OR, "&&");
  /**
   * The highest rank; trivialNegate uses it so every binary operand of '!' gets parentheses.
   */
  private static final int UNARY_PRECEDENCE = 6;

  /** A complete binary expression with a comparison or logical operator. */
  public static boolean isBooleanBinaryExpr(@Nullable PsiElement o) {
    // An unfinished binary such as "a ==" has no right operand and is rejected.
    return o instanceof GoBinaryExpr && ((GoBinaryExpr)o).getRight() != null && negateOperator(getOperatorType((GoBinaryExpr)o)) != null;
  }

  public static boolean isLogicalBinaryExpr(@Nullable PsiElement o) {
    return o instanceof GoAndExpr || o instanceof GoOrExpr;
  }

  @Nullable
  public static IElementType getOperatorType(@NotNull GoBinaryExpr o) {
    PsiElement operator = o.getOperator();
    return operator != null ? operator.getNode().getElementType() : null;
  }

  @Nullable
  public static String negateOperator(@Nullable IElementType operatorType) {
    return operatorType != null ? NEGATED_OPERATORS.get(operatorType) : null;
  }

  /**
   * The opposite of a boolean binary expression: a comparison gets the opposite operator; `&&` and `||` swap and
   * their operands are negated (De Morgan), logical operands only trivially unless recursive.
   */
  @NotNull
  public static GoExpression negate(@NotNull GoBinaryExpr o, boolean recursive) {
    // Callers must check isBooleanBinaryExpr first; otherwise these checks throw.
    String operator = Objects.requireNonNull(negateOperator(getOperatorType(o)));
    GoExpression right = Objects.requireNonNull(o.getRight());
    String left = o.getLeft().getText();
    String rightText = right.getText();
    if (isLogicalBinaryExpr(o)) {
      // The operator flips, so operands are placed under the new operator's rank: 2 for a former
      // ||, 1 for a former &&. Example: a || b && c gives !a && !(b && c), or recursively !a &&
      // (!b || !c), where the || result needs parentheses under &&.
      int precedence = precedence(o) == 1 ? 2 : 1;
      left = text(negateOperand(o.getLeft(), recursive), precedence);
      rightText = text(negateOperand(right, recursive), precedence);
    }
    return GoElementFactory.createExpression(o.getProject(), left + " " + operator + " " + rightText);
  }

  /** `!x`, or `!(x)` for a binary x; `!x` gives x. */
  @NotNull
  public static GoExpression trivialNegate(@NotNull GoExpression o) {
    // Parentheses are dropped first, so (!x) gives x and (a == b) gives !(a == b).
    GoExpression e = unwrap(o);
    // Only a '!' unary is stripped; any other unary, such as -x, gets a '!' in front.
    GoExpression operand = e instanceof GoUnaryExpr && ((GoUnaryExpr)e).getNot() != null ? ((GoUnaryExpr)e).getExpression() : null;
    return operand != null ? operand : GoElementFactory.createExpression(o.getProject(), "!" + text(e, UNARY_PRECEDENCE));
  }

  /** The expression, in parentheses when the operators of its new parent bind tighter. */
  @NotNull
  public static GoExpression wrapLogicalExpressionInParens(@NotNull GoExpression o, @Nullable PsiElement newParent) {
    // A parent outside the ranked kinds ranks 0, so a ranked operand never gets parentheses under
    // it.
    return needsParens(o, precedence(newParent)) ? GoElementFactory.createExpression(o.getProject(), "(" + o.getText() + ")") : o;
  }

  @NotNull
  private static GoExpression negateOperand(@NotNull GoExpression operand, boolean recursive) {
    GoExpression e = unwrap(operand);
    // Without recursion a logical operand is negated trivially with !(...), while a comparison
    // operand still flips its operator: (a < b) gives a >= b.
    return isBooleanBinaryExpr(e) && (recursive || !isLogicalBinaryExpr(e)) ? negate((GoBinaryExpr)e, recursive) : trivialNegate(e);
  }

  @NotNull
  private static GoExpression unwrap(@NotNull GoExpression o) {
    return ObjectUtils.notNull(GoPsiImplUtil.unwrapParentheses(o), o);
  }

  @NotNull
  private static String text(@NotNull GoExpression o, int parentPrecedence) {
    GoExpression e = unwrap(o);
    return needsParens(e, parentPrecedence) ? "(" + e.getText() + ")" : e.getText();
  }

  /** Binary operands need parentheses under tighter operators, and comparisons under comparisons (`&&`, `||` associate). */
  private static boolean needsParens(@NotNull GoExpression o, int parentPrecedence) {
    int precedence = precedence(o);
    // Example: under a comparison (rank 3), a < b becomes (a < b), while a && b under && stays
    // bare.
    return o instanceof GoBinaryExpr && (precedence < parentPrecedence || precedence == parentPrecedence && !isLogicalBinaryExpr(o));
  }

  private static int precedence(@Nullable PsiElement o) {
    // Ranks run from 1 for || to 5 for multiplicative operators, 6 for unary, and 0 for anything
    // else.
    return o instanceof GoOrExpr ? 1 : o instanceof GoAndExpr ? 2 : o instanceof GoConditionalExpr ? 3 : o instanceof GoAddExpr ? 4 :
           o instanceof GoMulExpr ? 5 : o instanceof GoUnaryExpr ? UNARY_PRECEDENCE : 0;
  }
}
