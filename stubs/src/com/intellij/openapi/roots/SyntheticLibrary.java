// Stand-in for the IDE platform's SyntheticLibrary: a library made of source roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class SyntheticLibrary {
  @NotNull
  public abstract Collection<VirtualFile> getSourceRoots();
}
