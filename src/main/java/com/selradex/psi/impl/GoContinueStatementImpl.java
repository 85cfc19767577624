/*
 * Represents a continue statement with an optional target label.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoContinueStatement;
import com.selradex.psi.GoLabelRef;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoContinueStatementImpl extends GoStatementImpl implements GoContinueStatement {
  public GoContinueStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitContinueStatement(this);
  }

  @Nullable
  @Override
  public GoLabelRef getLabelRef() {
    // Null for a plain continue; otherwise the first direct label-reference child.
    return findChildByClass(GoLabelRef.class);
  }
}
