/*
 * PSI node for a receive statement in a select case, treated as a variable spec whose right-hand
 * side is only its last expression, the receive itself.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoRecvStatementImpl extends GoVarSpecImpl implements GoRecvStatement {
  public GoRecvStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitRecvStatement(this);
  }

  @NotNull
  @Override
  public List<GoExpression> getRightExpressionsList() {
    List<GoExpression> list = getExpressionList();
    // For v = <-ch the last expression is the receive, so only it is returned; an empty list comes
    // back unchanged instead of reaching subList with start -1.
    return list.isEmpty() ? list : list.subList(list.size() - 1, list.size());
  }
}
