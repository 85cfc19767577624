/*
 * Base PSI class for type nodes. resolve follows the first type-reference child and gives null
 * when there is none, while getUnderlyingType delegates to GoTypeUtil. GoReference and GoPsiUtil
 * rely on the underlying type to reach struct fields and members.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeImpl extends GoCompositeElementImpl implements GoType {
  public GoTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitType(this);
  }

  @Nullable
  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return findChildByClass(GoTypeReferenceExpression.class);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    GoTypeReferenceExpression reference = getTypeReferenceExpression();
    // A type without a reference child, such as a literal struct type, resolves to null.
    return reference != null ? reference.resolve() : null;
  }

  @NotNull
  @Override
  public GoType getUnderlyingType() {
    return GoTypeUtil.getUnderlyingType(this);
  }
}
