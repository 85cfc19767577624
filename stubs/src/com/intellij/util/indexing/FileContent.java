// Stand-in for the IDE platform's FileContent: a file given to an indexer.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public interface FileContent {
  @NotNull
  VirtualFile getFile();
}
