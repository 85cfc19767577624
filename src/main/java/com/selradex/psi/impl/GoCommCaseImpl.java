/*
 * Represents the case part of a select clause and gives access to the receive statement it may
 * hold.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoCommCase;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCommCaseImpl extends GoCompositeElementImpl implements GoCommCase {
  public GoCommCaseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitCommCase(this);
  }

  @Nullable
  @Override
  public GoRecvStatement getRecvStatement() {
    // Null when the case contains no receive-statement child.
    return findChildByClass(GoRecvStatement.class);
  }
}
