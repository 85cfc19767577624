// Stand-in for the IDE platform's PsiFile.
package com.intellij.psi;

import com.intellij.lang.FileASTNode;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @Nullable
  PsiDirectory getContainingDirectory();

  @Nullable
  @Override
  PsiDirectory getParent();

  @NotNull
  @Override
  Project getProject();

  @NotNull
  @Override
  PsiManager getManager();

  @NotNull
  PsiFile getOriginalFile();

  @NotNull
  FileViewProvider getViewProvider();

  @Override
  @NotNull
  FileASTNode getNode();

  long getModificationStamp();

  void subtreeChanged();
}
