// Stand-in for the IDE platform's CommonProcessors: the find processors.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

public class CommonProcessors {
  public abstract static class FindProcessor<T> implements Processor<T> {
    private T myValue;

    protected abstract boolean accept(T t);

    @Nullable
    public T getFoundValue() {
      return myValue;
    }

    @Override
    public boolean process(T t) {
      if (!accept(t)) return true;
      myValue = t;
      return false;
    }
  }

  public static class FindFirstProcessor<T> extends FindProcessor<T> {
    @Override
    protected boolean accept(T t) {
      return true;
    }
  }
}
