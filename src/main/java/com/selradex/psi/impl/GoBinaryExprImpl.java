/*
 * Shared base for two-operand expressions. It finds the operands by their position among the
 * expression children, and the operator as the first non-blank sibling after the left operand.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoBinaryExprImpl extends GoExpressionImpl implements GoBinaryExpr {
  public GoBinaryExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitBinaryExpr(this);
  }

  @NotNull
  @Override
  public GoExpression getLeft() {
    // The left operand is the first GoExpression child, which precedes the operator and the right
    // operand in source order.
    return findNotNullChildByClass(GoExpression.class);
  }

  @Nullable
  @Override
  public GoExpression getRight() {
    // The right operand is the second expression child; an incomplete input such as "a +" has only
    // one, so null is returned.
    List<GoExpression> operands = findChildrenList(GoExpression.class);
    return operands.size() > 1 ? operands.get(1) : null;
  }

  @Nullable
  @Override
  public PsiElement getOperator() {
    PsiElement e = getLeft().getNextSibling();
    while (e instanceof PsiWhiteSpace || e instanceof PsiComment) {
      e = e.getNextSibling();
    }
    // When the next real sibling is itself an expression there is no operator token; when the left
    // operand is the last child, e ends up null and null is returned.
    return e instanceof GoExpression ? null : e;
  }
}
