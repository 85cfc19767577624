// Stand-in for the IDE platform's Processors.
package com.intellij.util;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class Processors {
  @NotNull
  public static <T> Processor<T> cancelableCollectProcessor(@NotNull Collection<T> collection) {
    return collection::add;
  }
}
