// Stand-in for the IDE platform's Template: a live template's text with variables.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public abstract class Template {
  public abstract void addVariable(@NotNull String name, @NotNull Expression expression, boolean isAlwaysStopAt);

  /** A variable with its segment. */
  public abstract void addVariable(@NotNull String name, @NotNull Expression expression, @NotNull Expression defaultValue, boolean isAlwaysStopAt);

  /** An auto-named variable with its segment. */
  public abstract void addVariable(@NotNull Expression expression, boolean isAlwaysStopAt);

  /** A variable (no segment) copying the value of the variable named by {@code expression}. */
  public abstract void addVariable(@NotNull String name, @NotNull String expression, @NotNull String defaultValue, boolean isAlwaysStopAt);

  public abstract void addTextSegment(@NotNull String text);

  public abstract void addVariableSegment(@NotNull String name);

  public abstract void addEndVariable();

  public void setToReformat(boolean toReformat) {
  }
}
