// Stand-in for the IDE platform's RecursionManager: a computation re-entered with the same key yields null.
package com.intellij.openapi.util;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecursionManager {
  private static final Set<Object> ourKeys = new HashSet<>();

  @Nullable
  public static <T> T doPreventingRecursion(@NotNull Object key, boolean memoize, @NotNull Computable<T> computation) {
    if (!ourKeys.add(key)) return null;
    try {
      return computation.compute();
    }
    finally {
      ourKeys.remove(key);
    }
  }
}
