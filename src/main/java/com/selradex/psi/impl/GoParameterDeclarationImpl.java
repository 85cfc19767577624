/*
 * One declaration group of a parameter list, such as `a, b int`. It gives the group's names and
 * its single shared type, and it detects a variadic group by a `...` token among its children.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoParameterDeclarationImpl extends GoCompositeElementImpl implements GoParameterDeclaration {
  public GoParameterDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitParameterDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoParamDefinition> getParamDefinitionList() {
    // This list is empty for an unnamed parameter like the `int` in `func(int)`; getArity then
    // counts the group as one.
    return findChildrenList(GoParamDefinition.class);
  }

  @NotNull
  @Override
  public GoType getType() {
    // The type child is required here; findNotNullChildByClass does not hand back null.
    return findNotNullChildByClass(GoType.class);
  }

  @Override
  public boolean isVariadic() {
    return findChildByType(GoTypes.TRIPLE_DOT) != null;
  }
}
