/*
 * Composite element that can resolve to a target PSI element, or to null.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoResolvable extends GoCompositeElement {
  @Nullable
  PsiElement resolve();
}
