package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoReferenceExpressionImpl extends GoExpressionImpl implements GoReferenceExpression {
  public GoReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitReferenceExpression(this);
  }

  @NotNull
  @Override
  public GoReference getReference() {
    return new GoReference(this);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return getReference().resolve();
  }

  @NotNull
  @Override
  public PsiElement getIdentifier() {
    return findNotNullChildByType(GoTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public GoQualifier getQualifier() {
    return findChildByClass(GoQualifier.class);
  }
}
