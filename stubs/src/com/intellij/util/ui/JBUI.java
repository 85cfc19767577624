// Stand-in for the IDE platform's JBUI: sizes without scaling.
package com.intellij.util.ui;

import java.awt.Dimension;

import org.jetbrains.annotations.NotNull;

public class JBUI {
  @NotNull
  public static Dimension size(int width, int height) {
    return new Dimension(width, height);
  }
}
