// Stand-in for the IDE platform's DataKey.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public class DataKey<T> {
  private final String myName;

  private DataKey(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> DataKey<T> create(@NotNull String name) {
    // Unlike the platform, never reuses a key.
    return new DataKey<>(name);
  }

  @NotNull
  public String getName() {
    return myName;
  }
}
