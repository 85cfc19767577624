/*
 * PSI node for an entry of an interface type, which may carry a type reference expression, a
 * signature, or both as direct children; each accessor returns null when its child is absent.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMethodSpecImpl extends GoNamedElementImpl implements GoMethodSpec {
  public GoMethodSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitMethodSpec(this);
  }

  @Nullable
  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return findChildByClass(GoTypeReferenceExpression.class);
  }

  @Nullable
  @Override
  public GoSignature getSignature() {
    return findChildByClass(GoSignature.class);
  }
}
