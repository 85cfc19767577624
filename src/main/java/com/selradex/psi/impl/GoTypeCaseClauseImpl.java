/*
 * PSI node for a case in a type switch; getType returns its first type child. GoReference treats
 * the clause as a scope and exposes the guard variable only inside such clauses.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeCaseClauseImpl extends GoCompositeElementImpl implements GoTypeCaseClause {
  public GoTypeCaseClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitTypeCaseClause(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }
}
