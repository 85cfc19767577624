package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoValueImpl extends GoCompositeElementImpl implements GoValue {
  public GoValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitValue(this);
  }

  @Nullable
  @Override
  public GoExpression getExpression() {
    return findChildByClass(GoExpression.class);
  }

  @Nullable
  @Override
  public GoLiteralValue getLiteralValue() {
    return findChildByClass(GoLiteralValue.class);
  }
}
