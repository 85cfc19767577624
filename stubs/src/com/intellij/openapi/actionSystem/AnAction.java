// Stand-in for the IDE platform's AnAction.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public abstract class AnAction {
  public void update(@NotNull AnActionEvent e) {
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e);

  @NotNull
  public ShortcutSet getShortcutSet() {
    // Always a fresh set with no shortcuts.
    return new ShortcutSet() {};
  }
}
