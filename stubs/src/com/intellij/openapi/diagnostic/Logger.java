// Stand-in for the IDE platform's Logger: errors are printed to standard error.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;

public class Logger {
  private final String myName;

  private Logger(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static Logger getInstance(@NotNull Class<?> aClass) {
    return new Logger(aClass.getName());
  }

  public void error(@NotNull String message) {
    System.err.println(myName + ": " + message);
  }

  public void warn(@NotNull String message, @NotNull Throwable t) {
    System.err.println(myName + ": " + message + ": " + t);
  }
}
