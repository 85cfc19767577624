// Stand-in for the IDE platform's ReadTask: a background read whose continuation runs afterwards.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReadTask {
  /**
   * Abstract here, whereas the platform's version by default runs performInReadAction inside a
   * read action.
   */
  @Nullable
  public abstract Continuation runBackgroundProcess(@NotNull ProgressIndicator indicator) throws ProcessCanceledException;

  @Nullable
  public abstract Continuation performInReadAction(@NotNull ProgressIndicator indicator) throws ProcessCanceledException;

  public abstract void onCanceled(@NotNull ProgressIndicator indicator);

  public static final class Continuation {
    private final Runnable myAction;

    public Continuation(@NotNull Runnable action) {
      myAction = action;
    }

    @NotNull
    public Runnable getAction() {
      return myAction;
    }
  }
}
