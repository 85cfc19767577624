/*
 * PSI node for a label's declaring name; the named-element base supplies the name that label
 * references compare against when they resolve.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoLabelDefinitionImpl extends GoNamedElementImpl implements GoLabelDefinition {
  public GoLabelDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitLabelDefinition(this);
  }
}
