/*
 * PSI node for a short variable declaration such as x, y := f(). It inherits variable handling
 * from GoVarSpecImpl and adds access to the := token.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoShortVarDeclarationImpl extends GoVarSpecImpl implements GoShortVarDeclaration {
  public GoShortVarDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitShortVarDeclaration(this);
  }

  @NotNull
  @Override
  public PsiElement getVarAssign() {
    // The not-null lookup requires the parser to have produced a VAR_ASSIGN token for every such
    // node.
    return findNotNullChildByType(GoTypes.VAR_ASSIGN);
  }
}
