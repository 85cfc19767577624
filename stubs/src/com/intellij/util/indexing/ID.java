// Stand-in for the IDE platform's ID: the name of a file-based index.
package com.intellij.util.indexing;

import org.jetbrains.annotations.NotNull;

public class ID<K, V> {
  private final String myName;

  private ID(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <K, V> ID<K, V> create(@NotNull String name) {
    return new ID<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
