// Stand-in for the IDE platform's ScalarIndexExtension: a file-based index (fileBasedIndex extension) with keys only.
package com.intellij.util.indexing;

import com.intellij.util.io.KeyDescriptor;

import org.jetbrains.annotations.NotNull;

public abstract class ScalarIndexExtension<K> {
  @NotNull
  public abstract ID<K, Void> getName();

  @NotNull
  public abstract DataIndexer<K, Void, FileContent> getIndexer();

  @NotNull
  public abstract KeyDescriptor<K> getKeyDescriptor();

  public abstract int getVersion();

  @NotNull
  public abstract FileBasedIndex.InputFilter getInputFilter();

  public abstract boolean dependsOnFileContent();
}
