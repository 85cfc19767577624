package com.selradex.psi.impl;

import com.selradex.psi.GoElement;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoElementImpl extends GoCompositeElementImpl implements GoElement {
  public GoElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitElement(this);
  }

  @Nullable
  @Override
  public GoKey getKey() {
    return findChildByClass(GoKey.class);
  }

  @Nullable
  @Override
  public GoValue getValue() {
    return findChildByClass(GoValue.class);
  }
}
