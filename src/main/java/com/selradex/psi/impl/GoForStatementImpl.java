/*
 * PSI node for a for statement, exposing its loop header as either a three-part for clause or a
 * range clause, each found as a direct child by PSI class.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoForClause;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoForStatementImpl extends GoStatementImpl implements GoForStatement {
  public GoForStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitForStatement(this);
  }

  @Nullable
  @Override
  public GoForClause getForClause() {
    // Null when the loop has no for-clause child; both header accessors may return null together.
    return findChildByClass(GoForClause.class);
  }

  @Nullable
  @Override
  public GoRangeClause getRangeClause() {
    return findChildByClass(GoRangeClause.class);
  }
}
