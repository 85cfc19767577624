/*
 * Represents a const declaration, grouping one or more const specs.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoConstDeclarationImpl extends GoCompositeElementImpl implements GoConstDeclaration {
  public GoConstDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitConstDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoConstSpec> getSpecList() {
    // The order of this list matters: GoConstantUtil uses a spec's index here as its iota value.
    return findChildrenList(GoConstSpec.class);
  }
}
