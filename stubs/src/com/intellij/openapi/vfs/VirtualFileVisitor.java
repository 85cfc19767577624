// Stand-in for the IDE platform's VirtualFileVisitor.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public abstract class VirtualFileVisitor<T> {
  protected VirtualFileVisitor(@NotNull Option... options) {
  }

  /** Whether to go into the children of a directory. */
  public boolean visitFile(@NotNull VirtualFile file) {
    return true;
  }

  public static class Option {
  }
}
