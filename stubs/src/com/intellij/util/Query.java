// Stand-in for the IDE platform's Query: the results of a search.
package com.intellij.util;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface Query<T> extends Iterable<T> {
  @NotNull
  Collection<T> findAll();

  @NotNull
  @Override
  default Iterator<T> iterator() {
    return findAll().iterator();
  }
}
