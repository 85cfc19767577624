// Stand-in for the IDE platform's SyntheticLibrary: a library made of source roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SyntheticLibrary {
  @NotNull
  public abstract Collection<VirtualFile> getSourceRoots();

  /** Files under the roots that are not part of the library. */
  @Nullable
  public Condition<VirtualFile> getExcludeFileCondition() {
    return null;
  }
}
