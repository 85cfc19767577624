/*
 * Type interface offering field declarations and, separately, the named field definitions as
 * lists.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoStructType extends GoType {
  @NotNull
  List<GoFieldDeclaration> getFieldDeclarationList();

  @NotNull
  List<GoNamedElement> getFieldDefinitions();
}
