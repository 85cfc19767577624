/*
 * The parameter list of a signature, giving its declaration groups in source order. getArity sums
 * over them, counting each group's names, or one for an unnamed group.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoParametersImpl extends GoCompositeElementImpl implements GoParameters {
  public GoParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitParameters(this);
  }

  @NotNull
  @Override
  public List<GoParameterDeclaration> getParameterDeclarationList() {
    return findChildrenList(GoParameterDeclaration.class);
  }
}
