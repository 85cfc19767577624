/*
 * PSI node for a function declaration; name handling comes from the named-element base, and
 * getSignature looks for the signature among direct children, returning null when it is absent.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFunctionDeclarationImpl extends GoNamedElementImpl implements GoFunctionDeclaration {
  public GoFunctionDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitFunctionDeclaration(this);
  }

  @Nullable
  @Override
  public GoSignature getSignature() {
    return findChildByClass(GoSignature.class);
  }
}
