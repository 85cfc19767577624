/*
 * Default accessors that read a var or const spec's definitions, type and values from its direct
 * children, plus deletion of one definition together with its value.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoVarOrConstSpec extends GoCompositeElement {
  @NotNull
  default List<GoVarOrConstDefinition> getDefinitionList() {
    // Direct children only, in source order; a definition's position here is what pairs it with
    // its value.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoVarOrConstDefinition.class);
  }

  @Nullable
  default GoType getType() {
    // First direct GoType child, or null when the spec has no explicit type.
    return PsiTreeUtil.getChildOfType(this, GoType.class);
  }

  @NotNull
  default List<GoExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoExpression.class);
  }

  default void deleteDefinition(@NotNull GoVarOrConstDefinition definition) {
    // The value is looked up before deletion, since findExpression needs the definition's parent
    // and index, which removal takes away; a definition without a value deletes only itself.
    GoExpression value = definition.findExpression();
    GoPsiImplUtil.deleteListItem(definition);
    if (value != null) GoPsiImplUtil.deleteListItem(value);
  }
}
