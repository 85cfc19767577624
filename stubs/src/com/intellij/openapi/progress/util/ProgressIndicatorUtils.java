// Stand-in for the IDE platform's ProgressIndicatorUtils: the task runs at once, never cancelled, then its continuation.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;

public class ProgressIndicatorUtils {
  public static void scheduleWithWriteActionPriority(@NotNull ReadTask task) {
    ReadTask.Continuation continuation = task.runBackgroundProcess(new ProgressIndicator() {});
    if (continuation != null) continuation.getAction().run();
  }
}
