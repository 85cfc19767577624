/*
 * PSI node for a unary expression. A visitor is dispatched to visitUnaryExpr, and the getters look
 * up the operand and the operator tokens among the node's children.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoUnaryExprImpl extends GoExpressionImpl implements GoUnaryExpr {
  public GoUnaryExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitUnaryExpr(this);
  }

  @Nullable
  @Override
  public GoExpression getExpression() {
    return findChildByClass(GoExpression.class);
  }

  @Nullable
  @Override
  public PsiElement getOperator() {
    // The first child is returned whatever token it is. getNot and getBitAnd, by contrast, give
    // null unless a child of their one token type is present.
    return getFirstChild();
  }

  @Nullable
  @Override
  public PsiElement getNot() {
    return findChildByType(GoTypes.NOT);
  }

  @Nullable
  @Override
  public PsiElement getBitAnd() {
    return findChildByType(GoTypes.BIT_AND);
  }
}
