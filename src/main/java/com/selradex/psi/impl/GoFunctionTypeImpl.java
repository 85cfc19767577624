/*
 * PSI node for a func type written in source, such as a parameter of type func(int) string;
 * getSignature returns the signature child, or null when none exists.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionTypeImpl extends GoTypeImpl implements GoFunctionType {
  public GoFunctionTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitFunctionType(this);
  }

  @Nullable
  @Override
  public GoSignature getSignature() {
    return findChildByClass(GoSignature.class);
  }
}
