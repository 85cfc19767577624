/*
 * Type node of a type spec: a required identifier, an optional assignment token and an optional
 * type.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSpecType extends GoType {
  @NotNull
  PsiElement getIdentifier();

  @Nullable
  PsiElement getAssign();

  @Nullable
  GoType getType();
}
