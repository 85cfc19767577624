/*
 * Composite PSI interface with a required identifier leaf and a reference narrowed to
 * GoLabelReference by a covariant override.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoLabelReference;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface GoLabelRef extends GoCompositeElement {
  @NotNull
  PsiElement getIdentifier();

  @NotNull
  @Override
  GoLabelReference getReference();
}
