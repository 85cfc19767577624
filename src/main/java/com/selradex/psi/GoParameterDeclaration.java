/*
 * Groups a list of parameter definitions under one shared, required type, plus a variadic flag.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoParameterDeclaration extends GoCompositeElement {
  @NotNull
  List<GoParamDefinition> getParamDefinitionList();

  @NotNull
  GoType getType();

  boolean isVariadic();
}
