// Stand-in for the IDE platform's ActionManager: any action id gives an inert action.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public class ActionManager {
  private static final ActionManager ourInstance = new ActionManager();

  @NotNull
  public static ActionManager getInstance() {
    return ourInstance;
  }

  @NotNull
  public AnAction getAction(@NotNull String id) {
    return new AnAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
      }
    };
  }
}
