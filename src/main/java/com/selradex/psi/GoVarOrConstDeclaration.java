package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoVarOrConstDeclaration<T extends GoVarOrConstSpec> extends GoTopLevelDeclaration {
  @NotNull
  List<T> getSpecList();

  @Nullable
  PsiElement getLparen();

  default void deleteSpec(@NotNull T spec) {
    if (getSpecList().size() == 1) delete(); else GoPsiImplUtil.deleteListItem(spec);
  }
}
