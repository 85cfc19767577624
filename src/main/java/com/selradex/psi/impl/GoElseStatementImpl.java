package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoElseStatementImpl extends GoStatementImpl implements GoElseStatement {
  public GoElseStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitElseStatement(this);
  }

  @Nullable
  @Override
  public GoIfStatement getIfStatement() {
    return findChildByClass(GoIfStatement.class);
  }

  @Nullable
  @Override
  public GoBlock getBlock() {
    return findChildByClass(GoBlock.class);
  }
}
