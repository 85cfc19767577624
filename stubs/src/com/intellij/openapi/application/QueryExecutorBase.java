// Stand-in for the IDE platform's QueryExecutorBase: a search run inline.
package com.intellij.openapi.application;

import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public abstract class QueryExecutorBase<Result, Params> {
  /**
   * The flag is ignored; no read action is taken.
   */
  protected QueryExecutorBase(boolean requireReadAction) {
  }

  public abstract void processQuery(@NotNull Params parameters, @NotNull Processor<? super Result> consumer);

  public boolean execute(@NotNull Params parameters, @NotNull Processor<? super Result> consumer) {
    processQuery(parameters, consumer);
    return true;
  }
}
