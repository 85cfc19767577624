/*
 * Wraps the argument-list node of the syntax tree so that visitors reach visitArgumentList and
 * callers can read the argument expressions in source order.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoArgumentListImpl extends GoCompositeElementImpl implements GoArgumentList {
  public GoArgumentListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitArgumentList(this);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    // Only direct children are collected, in source order, so expressions nested inside an
    // argument are not included; an empty list comes back for a call with no arguments.
    return findChildrenList(GoExpression.class);
  }
}
