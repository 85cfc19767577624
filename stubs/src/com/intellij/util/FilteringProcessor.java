// Stand-in for the IDE platform's FilteringProcessor: passes on what the condition accepts.
package com.intellij.util;

import com.intellij.openapi.util.Condition;

import org.jetbrains.annotations.NotNull;

public class FilteringProcessor<T> implements Processor<T> {
  private final Condition<? super T> myFilter;
  private final Processor<? super T> myProcessor;

  public FilteringProcessor(@NotNull Condition<? super T> filter, @NotNull Processor<? super T> processor) {
    myFilter = filter;
    myProcessor = processor;
  }

  @Override
  public boolean process(T t) {
    return !myFilter.value(t) || myProcessor.process(t);
  }
}
