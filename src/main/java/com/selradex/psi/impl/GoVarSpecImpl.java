package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
    return getExpressionList();
  }

  @NotNull
  @Override
  public List<GoVarOrConstDefinition> getDefinitionList() {
    return findChildrenList(GoVarOrConstDefinition.class);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }

  @NotNull
  @Override
  public List<GoExpression> getExpressionList() {
    return findChildrenList(GoExpression.class);
  }
}
