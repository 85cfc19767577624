/*
 * PSI node for an interface type literal; getMethodSpecList gathers each method spec child, and
 * the list is empty for interface{} or when no such children exist.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoInterfaceTypeImpl extends GoTypeImpl implements GoInterfaceType {
  public GoInterfaceTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitInterfaceType(this);
  }

  @NotNull
  @Override
  public List<GoMethodSpec> getMethodSpecList() {
    return findChildrenList(GoMethodSpec.class);
  }
}
