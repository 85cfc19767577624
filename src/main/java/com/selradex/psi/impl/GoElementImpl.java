/*
 * A generic Go element that is routed to visitElement by visitors.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoElement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoElementImpl extends GoCompositeElementImpl implements GoElement {
  public GoElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitElement(this);
  }
}
