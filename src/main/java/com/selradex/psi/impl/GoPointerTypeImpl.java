/*
 * Implements a pointer type `*T`, with getType returning T or null when absent. Dereference typing
 * uses it: `*p` yields this element type when p's underlying type is a pointer.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPointerTypeImpl extends GoTypeImpl implements GoPointerType {
  public GoPointerTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitPointerType(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }
}
