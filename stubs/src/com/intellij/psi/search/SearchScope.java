// Stand-in for the IDE platform's SearchScope.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public abstract class SearchScope {
  public abstract boolean contains(@NotNull VirtualFile file);
}
