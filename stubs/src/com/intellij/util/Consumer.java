// Stand-in for the IDE platform's Consumer.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}
