package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoKeyImpl extends GoCompositeElementImpl implements GoKey {
  public GoKeyImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitKey(this);
  }

  @Nullable
  @Override
  public GoFieldName getFieldName() {
    return findChildByClass(GoFieldName.class);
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
