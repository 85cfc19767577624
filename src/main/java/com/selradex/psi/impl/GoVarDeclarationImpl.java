/*
 * PSI node for a var declaration. Visitors go to visitVarDeclaration, and the getters expose its
 * var specs and the opening parenthesis of the grouped form.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoVarDeclarationImpl extends GoCompositeElementImpl implements GoVarDeclaration {
  public GoVarDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitVarDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoVarSpec> getSpecList() {
    // Gives the var specs found among the node's children, so a declaration with none gives an
    // empty list.
    return findChildrenList(GoVarSpec.class);
  }

  @Nullable
  @Override
  public PsiElement getLparen() {
    // Null when no left parenthesis is present, which is the form with a single ungrouped spec.
    return findChildByType(GoTypes.LPAREN);
  }
}
