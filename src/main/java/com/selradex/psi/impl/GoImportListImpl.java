/*
 * PSI node that groups a file's import declarations; getImportDeclarationList returns each
 * declaration child, and an empty list when there are none.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoImportListImpl extends GoCompositeElementImpl implements GoImportList {
  public GoImportListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitImportList(this);
  }

  @NotNull
  @Override
  public List<GoImportDeclaration> getImportDeclarationList() {
    return findChildrenList(GoImportDeclaration.class);
  }
}
