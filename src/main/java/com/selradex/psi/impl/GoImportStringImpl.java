package com.selradex.psi.impl;

import com.selradex.psi.GoImportString;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoImportStringImpl extends GoCompositeElementImpl implements GoImportString {
  public GoImportStringImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitImportString(this);
  }

  @NotNull
  @Override
  public GoStringLiteral getStringLiteral() {
    return findNotNullChildByClass(GoStringLiteral.class);
  }
}
