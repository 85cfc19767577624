// Stand-in for the IDE platform's Template: a live template's text with variables.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public abstract class Template {
  public abstract void addVariable(@NotNull String name, @NotNull Expression expression, boolean isAlwaysStopAt);
}
