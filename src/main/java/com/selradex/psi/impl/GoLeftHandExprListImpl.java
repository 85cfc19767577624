/*
 * PSI node of a left-hand expression list, wrapping its AST node; visitors reach it through
 * visitLeftHandExprList, and its expressions are its GoExpression children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoLeftHandExprListImpl extends GoCompositeElementImpl implements GoLeftHandExprList {
  public GoLeftHandExprListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    // Double dispatch: the visitor's own override of visitLeftHandExprList decides what is done
    // with this node.
    visitor.visitLeftHandExprList(this);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    return findChildrenList(GoExpression.class);
  }
}
