// Stand-in for the IDE platform's StandardPatterns: or, and, not of patterns.
package com.intellij.patterns;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class StandardPatterns {
  @SafeVarargs
  @NotNull
  public static <E> ElementPattern<E> or(@NotNull ElementPattern<? extends E>... patterns) {
    return o -> Arrays.stream(patterns).anyMatch(p -> p.accepts(o));
  }

  @SafeVarargs
  @NotNull
  public static <E> ElementPattern<E> and(@NotNull ElementPattern<? extends E>... patterns) {
    return o -> Arrays.stream(patterns).allMatch(p -> p.accepts(o));
  }

  @NotNull
  public static <E> ElementPattern<E> not(@NotNull ElementPattern<E> pattern) {
    return o -> !pattern.accepts(o);
  }
}
