// Stand-in for the IDE platform's RecentsManager (nothing is remembered here).
package com.intellij.ui;

import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecentsManager {
  @NotNull
  public static RecentsManager getInstance(@NotNull Project project) {
    return new RecentsManager();
  }

  @Nullable
  public List<String> getRecentEntries(@NotNull String key) {
    // Always null, as nothing is stored. The platform manager returns the entries registered under
    // the key.
    return null;
  }

  public void registerRecentEntry(@NotNull String key, @NotNull String entry) {
  }
}
