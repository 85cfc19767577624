// Stand-in for the IDE platform's DocumentUtil.
package com.intellij.util;

import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;

public class DocumentUtil {
  public static void writeInRunUndoTransparentAction(@NotNull Runnable runnable) {
    // Only a write action. The platform also makes the change undo-transparent.
    ApplicationManager.getApplication().runWriteAction(runnable);
  }
}
