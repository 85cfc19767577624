// Stand-in for the IDE platform's GeneralCommandLine: a real process, with extra environment and a work directory.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GeneralCommandLine {
  private final ProcessBuilder myBuilder = new ProcessBuilder();

  public GeneralCommandLine(@NotNull String... command) {
    withParameters(command);
  }

  @NotNull
  public GeneralCommandLine withParameters(@NotNull String... parameters) {
    Collections.addAll(myBuilder.command(), parameters);
    return this;
  }

  @NotNull
  public GeneralCommandLine withEnvironment(@NotNull String key, @NotNull String value) {
    myBuilder.environment().put(key, value);
    return this;
  }

  @NotNull
  public GeneralCommandLine withWorkDirectory(@Nullable String workDirectory) {
    myBuilder.directory(workDirectory != null ? new File(workDirectory) : null);
    return this;
  }

  @NotNull
  public Process createProcess() throws ExecutionException {
    try {
      // An empty command escapes here as ProcessBuilder's IndexOutOfBoundsException, while the
      // platform class reports a missing executable as an ExecutionException.
      return myBuilder.start();
    }
    catch (IOException e) {
      throw new ExecutionException(e.getMessage());
    }
  }
}
