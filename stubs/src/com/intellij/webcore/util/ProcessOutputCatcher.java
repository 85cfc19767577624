// Stand-in for the IDE's ProcessOutputCatcher: the output of the process, which is killed after the timeout.
package com.intellij.webcore.util;

import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.progress.ProgressIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProcessOutputCatcher {
  private final Process myProcess;

  public ProcessOutputCatcher(@NotNull KillableColoredProcessHandler handler) {
    myProcess = handler.getProcess();
  }

  @NotNull
  public ProcessOutput run(@Nullable ProgressIndicator indicator, int timeoutMs) {
    CompletableFuture<String> stdout = read(myProcess.getInputStream());
    CompletableFuture<String> stderr = read(myProcess.getErrorStream());
    try {
      if (!myProcess.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) myProcess.destroyForcibly().waitFor();
    }
    catch (InterruptedException e) {
      myProcess.destroyForcibly();
    }
    return new ProcessOutput(stdout.join(), stderr.join(), myProcess.isAlive() ? -1 : myProcess.exitValue());
  }

  @NotNull
  private static CompletableFuture<String> read(@NotNull InputStream in) {
    return CompletableFuture.supplyAsync(() -> {
      try (in) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
      catch (IOException e) {
        return "";
      }
    });
  }
}
