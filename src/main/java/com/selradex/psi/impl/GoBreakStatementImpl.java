/*
 * Represents a break statement with an optional target label.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBreakStatement;
import com.selradex.psi.GoLabelRef;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoBreakStatementImpl extends GoStatementImpl implements GoBreakStatement {
  public GoBreakStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitBreakStatement(this);
  }

  @Nullable
  @Override
  public GoLabelRef getLabelRef() {
    // Null for a plain break with no label; otherwise the first direct label-reference child.
    return findChildByClass(GoLabelRef.class);
  }
}
