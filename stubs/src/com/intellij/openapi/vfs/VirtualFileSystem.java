// Stand-in for the IDE platform's VirtualFileSystem.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VirtualFileSystem {
  @Nullable
  public abstract VirtualFile findFileByPath(@NotNull String path);
}
