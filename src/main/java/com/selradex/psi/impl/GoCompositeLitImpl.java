/*
 * Represents a composite literal expression and gives access to its literal type.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCompositeLitImpl extends GoExpressionImpl implements GoCompositeLit {
  public GoCompositeLitImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitCompositeLit(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    // Null when no GoType child was parsed for the literal.
    return findChildByClass(GoType.class);
  }
}
