/*
 * PSI node for a go statement that starts a goroutine; it only overrides accept to call the
 * visitor's go-statement callback.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoGoStatementImpl extends GoStatementImpl implements GoGoStatement {
  public GoGoStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitGoStatement(this);
  }
}
