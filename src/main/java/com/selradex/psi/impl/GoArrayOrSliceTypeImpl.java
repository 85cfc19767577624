/*
 * Represents a bracketed array or slice type node, giving access to its element type and optional
 * length expression. It tells the two kinds apart by what sits between the brackets.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoArrayOrSliceTypeImpl extends GoTypeImpl implements GoArrayOrSliceType {
  public GoArrayOrSliceTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitArrayOrSliceType(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }

  @Nullable
  @Override
  public GoExpression getExpression() {
    return findChildByClass(GoExpression.class);
  }

  @Override
  public boolean isArray() {
    // A length expression such as [4]int or the triple-dot form [...]int marks an array; []int has
    // neither child, so it is treated as a slice.
    return getExpression() != null || findChildByType(GoTypes.TRIPLE_DOT) != null;
  }
}
