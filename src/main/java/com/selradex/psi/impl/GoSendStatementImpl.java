/*
 * PSI node for a channel send such as ch <- v. It exposes its left-hand list, its expressions and
 * the sent value. The sent value is located by position relative to the arrow token, not by index
 * in the expression list.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSendStatementImpl extends GoStatementImpl implements GoSendStatement {
  public GoSendStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitSendStatement(this);
  }

  @Nullable
  @Override
  public GoLeftHandExprList getLeftHandExprList() {
    return findChildByClass(GoLeftHandExprList.class);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    return findChildrenList(GoExpression.class);
  }

  @Nullable
  @Override
  public GoExpression getSendExpression() {
    PsiElement arrow = findChildByType(GoTypes.SEND_CHANNEL);
    // The sent value is the first expression after the SEND_CHANNEL token, so in ch <- v it is v;
    // the result is null when the arrow is missing or no expression follows it.
    return arrow != null ? PsiTreeUtil.getNextSiblingOfType(arrow, GoExpression.class) : null;
  }
}
