/*
 * A const spec, holding its constant definitions as a list that is never null.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoConstSpec extends GoVarOrConstSpec {
  @NotNull
  List<GoConstDefinition> getConstDefinitionList();
}
