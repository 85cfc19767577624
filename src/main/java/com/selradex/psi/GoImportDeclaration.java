/*
 * One import declaration, holding its import specs as a list that is never null.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoImportDeclaration extends GoCompositeElement {
  @NotNull
  List<GoImportSpec> getImportSpecList();
}
