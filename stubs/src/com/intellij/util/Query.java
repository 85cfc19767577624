// Stand-in for the IDE platform's Query: the results of a search.
package com.intellij.util;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface Query<T> {
  @NotNull
  Collection<T> findAll();
}
