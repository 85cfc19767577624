/*
 * PSI node for one named field within a struct field declaration; naming comes from the
 * named-element base, and accept only dispatches to the visitor.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoFieldDefinitionImpl extends GoNamedElementImpl implements GoFieldDefinition {
  public GoFieldDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitFieldDefinition(this);
  }
}
