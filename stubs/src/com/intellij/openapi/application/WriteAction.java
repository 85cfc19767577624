// Stand-in for the IDE platform's WriteAction: runs at once.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public class WriteAction {
  public static void run(@NotNull Runnable action) {
    ApplicationManager.getApplication().runWriteAction(action);
  }
}
