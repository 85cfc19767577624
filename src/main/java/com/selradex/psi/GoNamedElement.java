/*
 * Base contract for named Go PSI elements: an identifier leaf, blank and public flags, a Go file
 * as container, and a qualified name.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoNamedElement extends GoTypeOwner, PsiNameIdentifierOwner, com.intellij.navigation.NavigationItem {
  /**
   * Shared zero-length array, reusable because it can hold no elements.
   */
  GoNamedElement[] EMPTY_ARRAY = new GoNamedElement[0];

  @Nullable
  PsiElement getIdentifier();

  boolean isBlank();

  boolean isPublic();

  @NotNull
  @Override
  GoFile getContainingFile();

  @Nullable
  default String getQualifiedName() {
    // Default is the plain name; GoTypeSpec overrides it to add the package prefix.
    return getName();
  }
}
