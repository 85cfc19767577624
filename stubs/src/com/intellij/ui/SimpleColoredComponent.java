// Stand-in for the IDE platform's SimpleColoredComponent: a label of appended fragments.
package com.intellij.ui;

import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

public class SimpleColoredComponent extends JLabel {
  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    setText(getText() + fragment);
  }
}
