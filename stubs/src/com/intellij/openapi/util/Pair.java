// Stand-in for the IDE platform's Pair.
package com.intellij.openapi.util;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class Pair<A, B> {
  private static final Pair<?, ?> EMPTY = new Pair<>(null, null);
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  @NotNull
  public static <A, B> Pair<A, B> create(A first, B second) {
    return new Pair<>(first, second);
  }

  @NotNull
  public static <A, B> Pair<A, B> pair(A first, B second) {
    return new Pair<>(first, second);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <A, B> Pair<A, B> empty() {
    return (Pair<A, B>)EMPTY;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>)o).first) && Objects.equals(second, ((Pair<?, ?>)o).second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return "<" + first + "," + second + ">";
  }
}
