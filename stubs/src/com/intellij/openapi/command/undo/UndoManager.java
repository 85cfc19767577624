// Stand-in for the IDE platform's UndoManager: nothing is ever being undone or redone.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class UndoManager {
  private static final UndoManager ourInstance = new UndoManager();

  @NotNull
  public static UndoManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public boolean isUndoInProgress() {
    return false;
  }

  public boolean isRedoInProgress() {
    return false;
  }
}
