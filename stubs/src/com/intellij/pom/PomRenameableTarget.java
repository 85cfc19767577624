// Stand-in for the IDE platform's PomRenameableTarget.
package com.intellij.pom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PomRenameableTarget<T> extends PomNamedTarget {
  boolean isWritable();

  @Nullable
  T setName(@NotNull String newName);
}
