/*
 * PSI node for one var spec, which pairs the declared names with the values written after them.
 * Visitors go to visitVarSpec.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoVarSpecImpl extends GoCompositeElementImpl implements GoVarSpec {
  public GoVarSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitVarSpec(this);
  }

  @NotNull
  @Override
  public List<GoVarDefinition> getVarDefinitionList() {
    return findChildrenList(GoVarDefinition.class);
  }

  @NotNull
  @Override
  public List<GoExpression> getRightExpressionsList() {
    // The values come from the base class's getExpressionList.
    return getExpressionList();
  }
}
