/*
 * PSI node for a reference to a type by name, possibly qualified by a nested reference;
 * resolveType turns it into the type its declaration defines, which GoTypeUtil uses to follow
 * embedded interfaces.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeReferenceExpressionImpl extends GoCompositeElementImpl implements GoTypeReferenceExpression {
  public GoTypeReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitTypeReferenceExpression(this);
  }

  @Nullable
  @Override
  public GoType resolveType() {
    // Only a reference resolving to a type spec yields a type; anything else, or nothing at all,
    // gives null.
    PsiElement spec = resolve();
    return spec instanceof GoTypeSpec ? ((GoTypeSpec)spec).getSpecType() : null;
  }

  @Nullable
  @Override
  public GoTypeReferenceExpression getQualifier() {
    return findChildByClass(GoTypeReferenceExpression.class);
  }
}
