package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLiteralValueImpl extends GoCompositeElementImpl implements GoLiteralValue {
  public GoLiteralValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitLiteralValue(this);
  }

  @NotNull
  @Override
  public List<GoElement> getElementList() {
    return findChildrenList(GoElement.class);
  }

  @Nullable
  @Override
  public PsiElement getLbrace() {
    return findChildByType(GoTypes.LBRACE);
  }
}
