/*
 * PSI node for a map type, splitting its type children by position into key and value.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoMapType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMapTypeImpl extends GoTypeImpl implements GoMapType {
  public GoMapTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitMapType(this);
  }

  @Nullable
  @Override
  public GoType getKeyType() {
    List<GoType> types = findChildrenList(GoType.class);
    // Position decides the role: in map[string]int the first type child, string, is the key.
    return types.isEmpty() ? null : types.get(0);
  }

  @Nullable
  @Override
  public GoType getValueType() {
    List<GoType> types = findChildrenList(GoType.class);
    // The second type child is the value; with only one type child, as in an unfinished
    // map[string], it is null.
    return types.size() > 1 ? types.get(1) : null;
  }
}
