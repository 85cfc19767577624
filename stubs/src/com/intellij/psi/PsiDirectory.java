// Stand-in for the IDE platform's PsiDirectory.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiDirectory extends PsiFileSystemItem {
  PsiDirectory[] EMPTY_ARRAY = new PsiDirectory[0];

  @NotNull
  @Override
  VirtualFile getVirtualFile();

  @Nullable
  @Override
  PsiDirectory getParent();

  @Nullable
  PsiDirectory getParentDirectory();

  @NotNull
  PsiFile[] getFiles();

  @NotNull
  PsiDirectory[] getSubdirectories();

  @Nullable
  PsiFile findFile(@NotNull String name);

  @NotNull
  PsiFile createFile(@NotNull String name);
}
