// Stand-in for the IDE platform's PersistentStateComponent: a component whose state the store saves and loads.
package com.intellij.openapi.components;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PersistentStateComponent<T> {
  @Nullable
  T getState();

  void loadState(@NotNull T state);
}
