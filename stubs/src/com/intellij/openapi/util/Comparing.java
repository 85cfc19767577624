// Stand-in for the IDE platform's Comparing.
package com.intellij.openapi.util;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class Comparing {
  public static <T> boolean equal(@Nullable T a, @Nullable T b) {
    return Objects.equals(a, b);
  }
}
