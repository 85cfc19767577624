// Stand-in for the IDE platform's DaemonListeners: files of the project's directory may be changed without asking.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;

import org.jetbrains.annotations.NotNull;

public class DaemonListeners {
  public static boolean canChangeFileSilently(@NotNull PsiFileSystemItem file) {
    VirtualFile virtualFile = file.getVirtualFile();
    VirtualFile base = file.getProject().getBaseDir();
    return virtualFile != null && base != null && VfsUtilCore.isAncestor(base, virtualFile, true);
  }
}
