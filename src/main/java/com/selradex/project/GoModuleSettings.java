package com.selradex.project;

import com.intellij.openapi.module.Module;
import com.intellij.util.messages.Topic;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A module's Go settings; a module has no build target settings of its own yet. */
public class GoModuleSettings {
  public static final Topic<GoSupportListener> GO_SUPPORT_TOPIC = Topic.create("go support changes", GoSupportListener.class);

  @NotNull
  public static GoModuleSettings getInstance(@NotNull Module module) {
    return Objects.requireNonNull(module.getService(GoModuleSettings.class));
  }

  @Nullable
  public GoBuildTargetSettings getBuildTargetSettings() {
    return null;
  }

  /** Told when a module gains or loses Go support. */
  public interface GoSupportListener {
    void goSupportChanged(@NotNull Module module);
  }
}
