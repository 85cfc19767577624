// Stand-in for the IDE platform's KillableColoredProcessHandler: the started process.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

import org.jetbrains.annotations.NotNull;

public class KillableColoredProcessHandler {
  private final Process myProcess;

  public KillableColoredProcessHandler(@NotNull GeneralCommandLine commandLine, boolean withMediator) throws ExecutionException {
    myProcess = commandLine.createProcess();
  }

  @NotNull
  public Process getProcess() {
    return myProcess;
  }

  /**
   * Ignored here, as is the next setter's flag; the platform handler applies these flags when it
   * stops the process.
   */
  public void setShouldDestroyProcessRecursively(boolean destroyRecursively) {
  }

  public void setShouldKillProcessSoftly(boolean softKill) {
  }
}
