package com.selradex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoLiteralValue extends GoCompositeElement {
  @NotNull
  List<GoElement> getElementList();

  @Nullable
  PsiElement getLbrace();
}
