// Stand-in for the IDE platform's StartupManager: a project is initialized once its components are, so this runs at once.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class StartupManager {
  private static final StartupManager ourInstance = new StartupManager();

  @NotNull
  public static StartupManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public void runWhenProjectIsInitialized(@NotNull Runnable action) {
    action.run();
  }
}
