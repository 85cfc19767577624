// Stand-in for the IDE platform's IdeFocusManager: focus requests go straight to Swing.
package com.intellij.openapi.wm;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IdeFocusManager {
  private static final IdeFocusManager ourInstance = new IdeFocusManager();

  @NotNull
  public static IdeFocusManager getGlobalInstance() {
    return ourInstance;
  }

  public void doWhenFocusSettlesDown(@NotNull Runnable runnable) {
    // Runs at once; the platform waits for pending focus requests to settle.
    runnable.run();
  }

  public void requestFocus(@NotNull Component c, boolean forced) {
    c.requestFocusInWindow();
  }

  @NotNull
  public static IdeFocusManager getInstance(@Nullable com.intellij.openapi.project.Project project) {
    return ourInstance;
  }
}
