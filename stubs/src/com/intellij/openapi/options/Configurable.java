// Stand-in for the IDE platform's Configurable: a settings page.
package com.intellij.openapi.options;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Configurable {
  @NotNull
  default String getDisplayName() {
    return "";
  }

  @Nullable
  JComponent createComponent();

  boolean isModified();

  void apply();

  void reset();
}
