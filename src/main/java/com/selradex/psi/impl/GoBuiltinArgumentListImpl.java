/*
 * Holds the arguments of a builtin call, which may contain a type argument as well as ordinary
 * expressions. The two are looked up separately among the direct children.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoBuiltinArgumentListImpl extends GoCompositeElementImpl implements GoBuiltinArgumentList {
  public GoBuiltinArgumentListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitBuiltinArgumentList(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    // The first direct GoType child, or null when every argument is an expression.
    return findChildByClass(GoType.class);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    // Type arguments are not GoExpression children, so they never appear in this list; the list
    // may be empty.
    return findChildrenList(GoExpression.class);
  }
}
