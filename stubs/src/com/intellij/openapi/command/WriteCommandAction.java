// Stand-in for the IDE platform's WriteCommandAction: a write action inside a command, run inline.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WriteCommandAction {
  public static void runWriteCommandAction(@Nullable Project project, @NotNull Runnable runnable) {
    CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManager.getApplication().runWriteAction(runnable), null, null);
  }
}
