// Stand-in for the IDE platform's CommandProcessor: commands run inline (no undo).
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommandProcessor {
  private static final CommandProcessor ourInstance = new CommandProcessor();

  @NotNull
  public static CommandProcessor getInstance() {
    return ourInstance;
  }

  public void runUndoTransparentAction(@NotNull Runnable action) {
    action.run();
  }

  /**
   * Name and group are ignored; the platform uses them for undo labels and merging.
   */
  public void executeCommand(@Nullable Project project, @NotNull Runnable runnable, @Nullable String name, @Nullable Object groupId) {
    runnable.run();
  }

  public void executeCommand(@Nullable Project project, @NotNull Runnable runnable, @Nullable String name, @Nullable Object groupId,
                             @Nullable com.intellij.openapi.editor.Document document) {
    runnable.run();
  }
}
