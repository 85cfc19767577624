// Stand-in for the IDE platform's application: read/write actions, invokeLater and pooled tasks run inline (NON_MODAL ones
// once no modal dialog is open).
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.impl.ComponentManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

public class ApplicationImpl extends ComponentManagerImpl implements Application {
  private final List<Runnable> myNonModalRunnables = new ArrayList<>();
  private int myModalDialogs;

  public ApplicationImpl() {
    super("application");
  }

  @Override
  public void runWriteAction(@NotNull Runnable action) {
    action.run();
  }

  @Override
  public void invokeLater(@NotNull Runnable runnable) {
    runnable.run();
  }

  @Override
  public void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state) {
    if (state == ModalityState.NON_MODAL && myModalDialogs > 0) {
      myNonModalRunnables.add(runnable);
    }
    else {
      runnable.run();
    }
  }

  /** Runs the action as a modal dialog (or a wizard) would; NON_MODAL runnables it causes run after it. */
  public void runModal(@NotNull Runnable action) {
    myModalDialogs++;
    try {
      action.run();
    }
    finally {
      myModalDialogs--;
    }
    while (myModalDialogs == 0 && !myNonModalRunnables.isEmpty()) {
      myNonModalRunnables.remove(0).run();
    }
  }

  @NotNull
  @Override
  public Future<?> executeOnPooledThread(@NotNull Runnable action) {
    action.run();
    return CompletableFuture.completedFuture(null);
  }

  @Override
  public boolean isUnitTestMode() {
    return false;
  }
}
