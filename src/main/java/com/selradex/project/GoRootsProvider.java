/*
 * Extension point through which plugins contribute GOPATH roots, source roots and bin roots.
 * Callers may pass a null project or module.
 */
package com.selradex.project;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThreeState;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds GOPATH roots to those of the libraries settings.
 */
public interface GoRootsProvider {
  ExtensionPointName<GoRootsProvider> EP_NAME = ExtensionPointName.create("com.selradex.rootsProvider");

  @NotNull
  Collection<VirtualFile> getGoPathRoots(@Nullable Project project, @Nullable Module module);

  @NotNull
  Collection<VirtualFile> getGoPathSourcesRoots(@Nullable Project project, @Nullable Module module);

  @NotNull
  Collection<VirtualFile> getGoPathBinRoots(@Nullable Project project, @Nullable Module module);

  boolean isExternal();

  /**
   * A ThreeState lets a provider answer yes, no or no opinion about indexing GOPATH sources.
   */
  @NotNull
  ThreeState indexGoPathSources(@NotNull Project project);
}
