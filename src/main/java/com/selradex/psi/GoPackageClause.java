/*
 * Composite interface for a package clause: optional identifier and name, a name setter, and an
 * optional canonical path.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoPackageClause extends GoCompositeElement {
  @Nullable
  PsiElement getIdentifier();

  @Nullable
  String getName();

  void setName(@NotNull String name);

  @Nullable
  String getCanonicalPath();
}
