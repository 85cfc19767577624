/*
 * Var-or-const spec narrowed to var definitions, with right-hand expressions as a separate list.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoVarSpec extends GoVarOrConstSpec {
  @NotNull
  List<GoVarDefinition> getVarDefinitionList();

  @NotNull
  List<GoExpression> getRightExpressionsList();
}
