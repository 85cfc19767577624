// Stand-in for the IDE platform's PsiFileSystemItem: a file or directory.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.PsiElementProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFileSystemItem extends PsiCheckedRenameElement, NavigatablePsiElement {
  @NotNull
  @Override
  String getName();

  @Nullable
  VirtualFile getVirtualFile();

  @Override
  @Nullable
  PsiFileSystemItem getParent();

  boolean processChildren(@NotNull PsiElementProcessor<? super PsiFileSystemItem> processor);
}
