/*
 * PSI node for a range clause, treated as a variable spec whose right-hand side is only its last
 * expression, the value being ranged over.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoRangeClauseImpl extends GoVarSpecImpl implements GoRangeClause {
  public GoRangeClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitRangeClause(this);
  }

  @NotNull
  @Override
  public List<GoExpression> getRightExpressionsList() {
    List<GoExpression> list = getExpressionList();
    // For for i = range xs the expressions i and xs give [xs]; an empty list is returned as is, so
    // subList never gets a negative start.
    return list.isEmpty() ? list : list.subList(list.size() - 1, list.size());
  }
}
