// Stand-in for the IDE platform's VFileEvent: a change of a file.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileEvent {
  private final VirtualFile myFile;

  public VFileEvent(@NotNull VirtualFile file) {
    myFile = file;
  }

  @Nullable
  public VirtualFile getFile() {
    return myFile;
  }
}
