// Stand-in for the IDE platform's ElementPattern: a condition on an object.
package com.intellij.patterns;

import org.jetbrains.annotations.Nullable;

public interface ElementPattern<T> {
  boolean accepts(@Nullable Object o);
}
