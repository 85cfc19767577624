// Stand-in for the IDE platform's GuiUtils: there is no event thread, so this runs at once.
package com.intellij.ui;

import com.intellij.openapi.application.ModalityState;

import org.jetbrains.annotations.NotNull;

public class GuiUtils {
  public static void invokeLaterIfNeeded(@NotNull Runnable runnable, @NotNull ModalityState modalityState) {
    runnable.run();
  }
}
