package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoVarOrConstSpec extends GoCompositeElement {
  @NotNull
  List<GoVarOrConstDefinition> getDefinitionList();

  @Nullable
  GoType getType();

  @NotNull
  List<GoExpression> getExpressionList();

  default void deleteDefinition(@NotNull GoVarOrConstDefinition definition) {
    GoExpression value = definition.findExpression();
    GoPsiImplUtil.deleteListItem(definition);
    if (value != null) GoPsiImplUtil.deleteListItem(value);
  }
}
