// Stand-in for the IDE platform's VirtualFileManager: the file systems by protocol (only the local one here).
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFileManager {
  private static final VirtualFileManager ourInstance = new VirtualFileManager();

  @NotNull
  public static VirtualFileManager getInstance() {
    return ourInstance;
  }

  @Nullable
  public VirtualFileSystem getFileSystem(@Nullable String protocol) {
    return LocalFileSystem.PROTOCOL.equals(protocol) ? LocalFileSystem.getInstance() : null;
  }

  @Nullable
  public VirtualFile findFileByUrl(@NotNull String url) {
    int i = url.indexOf("://");
    VirtualFileSystem fileSystem = getFileSystem(i < 0 ? null : url.substring(0, i));
    return fileSystem == null ? null : fileSystem.findFileByPath(url.substring(i + 3));
  }

  @Nullable
  public VirtualFile refreshAndFindFileByUrl(@NotNull String url) {
    return findFileByUrl(url);
  }

  public void asyncRefresh(@Nullable Runnable postAction) {
    if (postAction != null) postAction.run();
  }

  public long syncRefresh() {
    return 0;
  }
}
