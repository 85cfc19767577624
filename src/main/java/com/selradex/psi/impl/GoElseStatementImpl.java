/*
 * Represents an else branch, adding only dispatch to visitElseStatement.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoElseStatementImpl extends GoStatementImpl implements GoElseStatement {
  public GoElseStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitElseStatement(this);
  }
}
