/*
 * Negates the boolean binary expression around the caret, for example turning a condition into its
 * logical opposite. Subclasses fix two flags, recursive and topmost, which shape the menu text,
 * which expression is chosen and how deep the negation goes. Both isAvailable and invoke find
 * their target through getParentBooleanBinaryExpr, so the action is offered only where it can act.
 * invoke negates the target and collapses a double `!` with an enclosing negation. It then strips
 * and re-adds parentheses to suit the new parent and swaps the result into the tree.
 */
package com.selradex.intentions.negate;

import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoNegateBooleanExpressionIntentionBase extends GoBaseIntentionAction {
  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    String text = isForTopmostExpression() ? "Negate topmost expression" : "Negate expression";
    String suffixText = isRecursive() ? " recursively" : "";
    return text + suffixText;
  }

  @Override
  public boolean isAvailable(@NotNull Project project,
                             Editor editor,
                             @NotNull PsiElement element) {
    GoBinaryExpr binaryExpr = getParentBooleanBinaryExpr(element);
    if (binaryExpr == null) {
      return false;
    }

    PsiElement operator = binaryExpr.getOperator();
    // A missing operator becomes an empty string, so the check below rejects it.
    String operatorText = operator != null ? operator.getText() : "";
    // The action is offered only when both the current operator and its negated form are
    // non-empty.
    String negatedText = GoBooleanExpressionUtil.negateOperator(GoBooleanExpressionUtil.getOperatorType(binaryExpr));
    if (StringUtil.isNotEmpty(operatorText) && StringUtil.isNotEmpty(negatedText)) {
      // Changes the shown text as a side effect, so each caret position gets its own label.
      setText(intentionName(operatorText, negatedText));
      return true;
    }

    return false;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoBinaryExpr binaryExpr = getParentBooleanBinaryExpr(element);
    if (binaryExpr == null) {
      return;
    }

    GoExpression negated = GoBooleanExpressionUtil.negate(binaryExpr, isRecursive());
    // The value passed on is the output of trivialNegate, not the raw negation.
    GoExpression negatedTwice = GoBooleanExpressionUtil.trivialNegate(negated);
    Pair<GoExpression, GoExpression> pair = adjustResultByCollapsingNotNot(binaryExpr, negatedTwice);
    // When the negation collapsed, pair.first is the enclosing `!` expression, so that node is
    // replaced instead of the binary expression.
    PsiElement original = GoPsiUtil.skipParens(pair.first);
    GoExpression replacement = pair.second;
    // Falls back to the replacement itself when unwrapping returns null.
    replacement = ObjectUtils.notNull(GoPsiImplUtil.unwrapParentheses(replacement), replacement);
    // Parentheses are decided against the parent of the node being replaced, not the old
    // expression.
    replacement = GoBooleanExpressionUtil.wrapLogicalExpressionInParens(replacement, original.getParent());
    original.replace(replacement);
  }

  protected abstract boolean isRecursive();

  protected abstract boolean isForTopmostExpression();

  @Nullable
  private GoBinaryExpr getParentBooleanBinaryExpr(@NotNull PsiElement element) {
    // The search goes up from the caret, bounded by the GoStatement and GoFunctionLit types passed
    // to it.
    PsiElement parent = GoPsiTreeUtil.findFirstParent(element, true, GoBooleanExpressionUtil::isBooleanBinaryExpr,
                                                      GoStatement.class, GoFunctionLit.class);
    GoBinaryExpr binaryExpr = ObjectUtils.tryCast(parent, GoBinaryExpr.class);
    if (binaryExpr == null) {
      return null;
    }

    // In topmost mode the outermost match must differ from the nearest one, otherwise null is
    // returned, so this variant never acts on the same node as the plain one.
    if (isForTopmostExpression()) {
      PsiElement topmostParent =
        GoPsiTreeUtil.findTopmostParent(element, true, GoBooleanExpressionUtil::isBooleanBinaryExpr, GoStatement.class, GoFunctionLit.class);
      GoBinaryExpr topmostBinaryExpr = ObjectUtils.tryCast(topmostParent, GoBinaryExpr.class);
      if (topmostBinaryExpr != null && topmostBinaryExpr != binaryExpr) {
        binaryExpr = topmostBinaryExpr;
      }
      else {
        return null;
      }
    }

    if (!isRecursive()) {
      return binaryExpr;
    }

    // Recursion is offered only for a logical expression with a logical operand after unwrapping
    // parentheses, such as `(a && b) || c`; for `a && b` alone the method returns null.
    boolean needRecursiveNegate = GoBooleanExpressionUtil.isLogicalBinaryExpr(binaryExpr) &&
                                  (GoBooleanExpressionUtil
                                     .isLogicalBinaryExpr(GoPsiImplUtil.unwrapParentheses(binaryExpr.getLeft())) ||
                                   GoBooleanExpressionUtil.isLogicalBinaryExpr(GoPsiImplUtil.unwrapParentheses(binaryExpr.getRight())));
    return needRecursiveNegate ? binaryExpr : null;
  }

  /**
   * If the replacement starts with `!` and the original already sits under `!`, as in `!(expr)`,
   * both negations cancel. The enclosing unary expression is then replaced by the operand of the
   * replacement.
   */
  @NotNull
  private static Pair<GoExpression, GoExpression> adjustResultByCollapsingNotNot(@NotNull GoExpression original,
                                                                                 @NotNull GoExpression replacement) {
    if (replacement instanceof GoUnaryExpr &&
        ((GoUnaryExpr)replacement).getNot() != null) {
      PsiElement parent = GoPsiUtil.skipParens(original).getParent();
      // if expression is negated already (`!(expr)): remove extra negation
      if (parent instanceof GoUnaryExpr && ((GoUnaryExpr)parent).getNot() != null) {
        return Pair.pair((GoUnaryExpr)parent, ((GoUnaryExpr)replacement).getExpression());
      }
    }

    return Pair.pair(original, replacement);
  }

  @NotNull
  private String intentionName(@NotNull String operatorText, @NotNull String negatedOperatorText) {
    String text = isForTopmostExpression()
                  ? String.format("Negate topmost '%s' to '%s'", operatorText, negatedOperatorText)
                  : String.format("Negate '%s' to '%s'", operatorText, negatedOperatorText);
    String suffixText = isRecursive() ? " recursively" : "";
    return text + suffixText;
  }
}
