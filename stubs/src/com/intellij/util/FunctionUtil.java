// Stand-in for the IDE platform's FunctionUtil.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class FunctionUtil {
  @NotNull
  public static <P, R> Function<P, R> constant(R value) {
    return p -> value;
  }
}
