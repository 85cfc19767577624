// Stand-in for the IDE platform's ArrayUtil.
package com.intellij.util;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ArrayUtil {
  @Nullable
  public static <T> T getFirstElement(@Nullable T[] array) {
    return array == null || array.length == 0 ? null : array[0];
  }

  @NotNull
  public static String[] toStringArray(@Nullable Collection<String> collection) {
    return collection == null ? new String[0] : collection.toArray(new String[0]);
  }
}
