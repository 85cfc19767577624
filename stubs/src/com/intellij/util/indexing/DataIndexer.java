// Stand-in for the IDE platform's DataIndexer: maps one input to its index entries.
package com.intellij.util.indexing;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface DataIndexer<K, V, I> {
  @NotNull
  Map<K, V> map(@NotNull I inputData);
}
