/*
 * A struct field declaration: named field definitions as a list that is never null, plus an
 * embedded field, type, tag and tag text, each of which may be null.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoFieldDeclaration extends GoCompositeElement {
  @NotNull
  List<GoFieldDefinition> getFieldDefinitionList();

  @Nullable
  GoAnonymousFieldDefinition getAnonymousFieldDefinition();

  @Nullable
  GoType getType();

  @Nullable
  GoTag getTag();

  @Nullable
  String getTagText();
}
