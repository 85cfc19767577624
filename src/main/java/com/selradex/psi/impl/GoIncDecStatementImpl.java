/*
 * PSI node for an increment or decrement statement such as i++; getExpression returns its operand,
 * and findNotNullChildByClass fails instead of returning null when the operand is missing.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoIncDecStatementImpl extends GoStatementImpl implements GoIncDecStatement {
  public GoIncDecStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitIncDecStatement(this);
  }

  @NotNull
  @Override
  public GoExpression getExpression() {
    return findNotNullChildByClass(GoExpression.class);
  }
}
