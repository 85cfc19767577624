package com.selradex.project;

import com.intellij.openapi.module.Module;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A module's Go settings; a module has no build target settings of its own yet. */
public class GoModuleSettings {
  @NotNull
  public static GoModuleSettings getInstance(@NotNull Module module) {
    return Objects.requireNonNull(module.getService(GoModuleSettings.class));
  }

  @Nullable
  public GoBuildTargetSettings getBuildTargetSettings() {
    return null;
  }
}
