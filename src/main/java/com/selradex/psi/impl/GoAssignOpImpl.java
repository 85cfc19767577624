/*
 * Wraps an assignment operator node and exposes the operator token to visitors and to the
 * assignment statement that holds it.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAssignOp;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAssignOpImpl extends GoCompositeElementImpl implements GoAssignOp {
  public GoAssignOpImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitAssignOp(this);
  }

  @Nullable
  @Override
  public PsiElement getOperator() {
    // The operator is taken to be the node's first child element, and the result is null only when
    // the node has no children.
    return getFirstChild();
  }
}
