/*
 * PSI node for the type part of a type spec: the declared identifier, an optional `=` and the
 * defining type. It resolves to its own declaration rather than through a reference.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSpecTypeImpl extends GoTypeImpl implements GoSpecType {
  public GoSpecTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitSpecType(this);
  }

  @NotNull
  @Override
  public PsiElement getIdentifier() {
    return findNotNullChildByType(GoTypes.IDENTIFIER);
  }

  @NotNull
  @Override
  public PsiElement resolve() {
    // Returns the parent directly, so the spec type always names the spec that declares it.
    return getParent();
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return getIdentifier().getText();
  }

  @Nullable
  @Override
  public PsiElement getAssign() {
    // The `=` token of the alias form type A = B; null otherwise.
    return findChildByType(GoTypes.ASSIGN);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }
}
