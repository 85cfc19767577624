package com.selradex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoVarOrConstDeclaration<T extends GoVarOrConstSpec> extends GoTopLevelDeclaration {
  @NotNull
  List<T> getSpecList();

  @Nullable
  PsiElement getLparen();
}
