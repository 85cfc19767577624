/*
 * PSI node for a list of types; GoTypeUtil treats such a list as the several types of a
 * multi-valued result and compares two lists position by position.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoTypeListImpl extends GoTypeImpl implements GoTypeList {
  public GoTypeListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitTypeList(this);
  }

  @NotNull
  @Override
  public List<GoType> getTypeList() {
    return findChildrenList(GoType.class);
  }
}
