// Stand-in for the IDE platform's AnActionButtonRunnable: what a toolbar button does.
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

public interface AnActionButtonRunnable {
  void run(@Nullable AnActionButton button);
}
