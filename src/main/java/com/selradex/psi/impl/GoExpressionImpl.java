/*
 * Base for every expression element; it routes type inference and parenthesis unwrapping to shared
 * helpers in GoPsiImplUtil.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoExpressionImpl extends GoCompositeElementImpl implements GoExpression {
  public GoExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitExpression(this);
  }

  @Nullable
  @Override
  public GoType getGoType(@Nullable ResolveState context) {
    // The context is passed through to the shared inference, which may return null when no type
    // can be worked out.
    return GoPsiImplUtil.getGoType(this, context);
  }

  @Nullable
  @Override
  public GoExpression unwrapParentheses() {
    // Removes enclosing parentheses through the shared helper, so (x) and x are handled alike.
    return GoPsiImplUtil.unwrapParentheses(this);
  }
}
