/*
 * An assignment's operator token, which is null when the parser found none.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoAssignOp extends GoCompositeElement {
  @Nullable
  PsiElement getOperator();
}
