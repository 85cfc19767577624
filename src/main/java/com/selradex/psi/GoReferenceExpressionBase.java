package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public interface GoReferenceExpressionBase extends GoResolvable, GoQualifierOwner {
  @NotNull
  PsiElement getIdentifier();

  @NotNull
  @Override
  PsiReference getReference();
}
