/*
 * PSI node for one type declaration spec; its identifier and its alias flag are both read from its
 * GoSpecType child, which GoTypeUtil follows when walking aliases and named types.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoTypeSpecImpl extends GoNamedElementImpl implements GoTypeSpec {
  public GoTypeSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitTypeSpec(this);
  }

  @NotNull
  @Override
  public GoSpecType getSpecType() {
    return findNotNullChildByClass(GoSpecType.class);
  }

  @Override
  public boolean isTypeAlias() {
    // Only an alias, as in `type A = B`, carries the assign token; `type A B` defines a new named
    // type.
    return getSpecType().getAssign() != null;
  }

  @NotNull
  @Override
  public PsiElement getIdentifier() {
    return getSpecType().getIdentifier();
  }
}
