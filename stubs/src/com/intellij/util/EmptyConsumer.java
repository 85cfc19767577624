// Stand-in for the IDE platform's EmptyConsumer.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class EmptyConsumer {
  @NotNull
  public static <T> Consumer<T> getInstance() {
    return t -> {
    };
  }
}
