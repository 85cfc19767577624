/*
 * Common view of a Go module dependency: its import path, an optional version, and where its
 * sources live on disk.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoDependency {
  @NotNull
  String getImportPath();

  @Nullable
  String getVersion();

  @Nullable
  VirtualFile getRoot(@Nullable VirtualFile dependenciesRoot);
}
