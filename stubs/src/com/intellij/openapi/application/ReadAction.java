// Stand-in for the IDE platform's ReadAction: runs inline.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

import org.jetbrains.annotations.NotNull;

public class ReadAction {
  public static <T> T compute(@NotNull Computable<T> action) {
    return action.compute();
  }

  public static void run(@NotNull Runnable action) {
    action.run();
  }
}
