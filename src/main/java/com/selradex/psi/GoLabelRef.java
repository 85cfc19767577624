package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface GoLabelRef extends GoCompositeElement {
  @NotNull
  PsiElement getIdentifier();
}
