// Stand-in for the IDE platform's Processor: returns false to stop.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
