/*
 * PSI node for a type switch statement; it exposes its guard, which must be present, and an
 * optional child statement, and visitors reach it through visitTypeSwitchStatement.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeSwitchStatementImpl extends GoStatementImpl implements GoTypeSwitchStatement {
  public GoTypeSwitchStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitTypeSwitchStatement(this);
  }

  @Nullable
  @Override
  public GoStatement getStatement() {
    // Searches children only, so the switch statement itself is never returned; null when there is
    // no such child.
    return findChildByClass(GoStatement.class);
  }

  @NotNull
  @Override
  public GoTypeSwitchGuard getTypeSwitchGuard() {
    return findNotNullChildByClass(GoTypeSwitchGuard.class);
  }
}
