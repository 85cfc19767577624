package com.selradex.psi.impl;

import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoVarDefinitionImpl extends GoNamedElementImpl implements GoVarDefinition {
  public GoVarDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitVarDefinition(this);
  }
}
