/*
 * A single parameter name inside a signature. Naming, the file-local use scope and type lookup
 * come from GoNamedElementImpl. It reports variadic only when its parent parameter declaration
 * holds a `...` token.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoParamDefinitionImpl extends GoNamedElementImpl implements GoParamDefinition {
  public GoParamDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitParamDefinition(this);
  }

  @Override
  public boolean isVariadic() {
    PsiElement parent = getParent();
    return parent instanceof GoParameterDeclaration && ((GoParameterDeclaration)parent).isVariadic();
  }
}
