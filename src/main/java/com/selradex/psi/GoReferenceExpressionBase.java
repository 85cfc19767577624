package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface GoReferenceExpressionBase extends GoResolvable, GoQualifierOwner {
  @NotNull
  PsiElement getIdentifier();
}
