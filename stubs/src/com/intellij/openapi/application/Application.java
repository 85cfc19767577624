// Stand-in for the IDE platform's Application: no threads, everything runs inline.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

public interface Application extends ComponentManager {
  void runWriteAction(@NotNull Runnable action);

  void invokeLater(@NotNull Runnable runnable);

  void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state);

  @NotNull
  Future<?> executeOnPooledThread(@NotNull Runnable action);

  boolean isUnitTestMode();
}
