/*
 * PSI node for one import declaration, either a single import or a parenthesized group;
 * getImportSpecList collects each import spec child and is empty when the declaration holds none.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoImportDeclarationImpl extends GoCompositeElementImpl implements GoImportDeclaration {
  public GoImportDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitImportDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoImportSpec> getImportSpecList() {
    return findChildrenList(GoImportSpec.class);
  }
}
