/*
 * PSI node for a struct type. It flattens its field declarations into one list of definitions,
 * which GoReference searches to resolve keys in composite literals.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoStructTypeImpl extends GoTypeImpl implements GoStructType {
  public GoStructTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitStructType(this);
  }

  @NotNull
  @Override
  public List<GoFieldDeclaration> getFieldDeclarationList() {
    return findChildrenList(GoFieldDeclaration.class);
  }

  @NotNull
  @Override
  public List<GoNamedElement> getFieldDefinitions() {
    List<GoNamedElement> result = new ArrayList<>();
    // Named fields come before the embedded field of the same declaration; struct { A, B int; C }
    // gives A, B, C.
    for (GoFieldDeclaration declaration : getFieldDeclarationList()) {
      result.addAll(declaration.getFieldDefinitionList());
      // Only declarations with an embedded field add one; others contribute just their named
      // fields.
      if (declaration.getAnonymousFieldDefinition() != null) result.add(declaration.getAnonymousFieldDefinition());
    }
    return result;
  }
}
