/*
 * PSI node for a simple statement. GoReference.getDeclarations searches its children for
 * declarations, and its left-hand expression list is null when it has none.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSimpleStatementImpl extends GoStatementImpl implements GoSimpleStatement {
  public GoSimpleStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitSimpleStatement(this);
  }

  @Nullable
  @Override
  public GoLeftHandExprList getLeftHandExprList() {
    return findChildByClass(GoLeftHandExprList.class);
  }
}
