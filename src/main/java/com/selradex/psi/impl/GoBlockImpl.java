/*
 * Represents a braced block and returns the statements it directly contains.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoBlockImpl extends GoStatementImpl implements GoBlock {
  public GoBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitBlock(this);
  }

  @NotNull
  @Override
  public List<GoStatement> getStatementList() {
    // Only direct children are returned, so statements inside nested blocks or clauses are not
    // included.
    return findChildrenList(GoStatement.class);
  }
}
