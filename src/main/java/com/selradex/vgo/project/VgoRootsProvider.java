/*
 * Takes part in the Go roots lookup by contributing no GOPATH, sources or bin roots at all and by
 * declaring itself not external. Its one decision is whether GOPATH sources are indexed: NO while
 * vgo integration is enabled, UNSURE otherwise.
 */
package com.selradex.vgo.project;

import com.selradex.project.GoRootsProvider;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThreeState;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoRootsProvider implements GoRootsProvider {
  @NotNull
  @Override
  public Collection<VirtualFile> getGoPathRoots(@Nullable Project project, @Nullable Module module) {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public Collection<VirtualFile> getGoPathSourcesRoots(@Nullable Project project, @Nullable Module module) {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public Collection<VirtualFile> getGoPathBinRoots(@Nullable Project project, @Nullable Module module) {
    return Collections.emptyList();
  }

  @Override
  public boolean isExternal() {
    return false;
  }

  @Override
  public ThreeState indexGoPathSources(@NotNull Project project) {
    // When integration is disabled the answer is UNSURE rather than YES, so this provider never
    // asks for indexing.
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }
}
