/*
 * Represents a single named constant, with naming behaviour from its base and its own visitor
 * method.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoConstDefinitionImpl extends GoNamedElementImpl implements GoConstDefinition {
  public GoConstDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitConstDefinition(this);
  }
}
