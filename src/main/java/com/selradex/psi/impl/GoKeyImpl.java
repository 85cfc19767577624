/*
 * PSI node for a key element; it has no accessors of its own and only routes visitors to visitKey.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoKey;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoKeyImpl extends GoCompositeElementImpl implements GoKey {
  public GoKeyImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitKey(this);
  }
}
