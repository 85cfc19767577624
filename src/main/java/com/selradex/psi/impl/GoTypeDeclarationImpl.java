/*
 * PSI node for a type declaration, single or grouped; getTypeSpecList returns its type spec
 * children in order, and GoReference adds them as visible names even where only types are wanted.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoTypeDeclarationImpl extends GoCompositeElementImpl implements GoTypeDeclaration {
  public GoTypeDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitTypeDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoTypeSpec> getTypeSpecList() {
    return findChildrenList(GoTypeSpec.class);
  }
}
