/*
 * PSI node for a value element that adds nothing to its composite base except sending a visitor to
 * visitValue.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoValue;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoValueImpl extends GoCompositeElementImpl implements GoValue {
  public GoValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitValue(this);
  }
}
