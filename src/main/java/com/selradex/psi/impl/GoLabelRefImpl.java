/*
 * PSI node for the label name written after break, continue or goto, whose reference finds the
 * matching label definition.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoLabelRef;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoLabelRefImpl extends GoCompositeElementImpl implements GoLabelRef {
  public GoLabelRefImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitLabelRef(this);
  }

  @NotNull
  @Override
  public GoLabelReference getReference() {
    // A fresh reference object is made on each call, so this node stores no resolve state.
    return new GoLabelReference(this);
  }

  @NotNull
  @Override
  public PsiElement getIdentifier() {
    // The identifier token must exist; findNotNullChildByType fails instead of returning null.
    return findNotNullChildByType(GoTypes.IDENTIFIER);
  }
}
