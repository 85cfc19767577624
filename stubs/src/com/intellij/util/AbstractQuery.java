// Stand-in for the IDE platform's AbstractQuery: the results its processResults gives.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractQuery<T> implements Query<T> {
  protected abstract boolean processResults(@NotNull Processor<? super T> consumer);

  @NotNull
  @Override
  public Collection<T> findAll() {
    List<T> result = new ArrayList<>();
    processResults(result::add);
    return result;
  }
}
