/*
 * Composite interface listing parameter declarations, returned by both signatures and results.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoParameters extends GoCompositeElement {
  @NotNull
  List<GoParameterDeclaration> getParameterDeclarationList();
}
