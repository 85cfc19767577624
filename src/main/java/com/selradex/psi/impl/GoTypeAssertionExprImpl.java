/*
 * PSI node for a type assertion such as x.(T); getType returns its first type child, T, or null
 * when the parse produced no type.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeAssertionExprImpl extends GoExpressionImpl implements GoTypeAssertionExpr {
  public GoTypeAssertionExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitTypeAssertionExpr(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }
}
