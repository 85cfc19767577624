// Stand-in for the IDE platform's DocumentAdapter: every change of a Swing document is a text change.
package com.intellij.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;

public abstract class DocumentAdapter implements DocumentListener {
  protected abstract void textChanged(@NotNull DocumentEvent e);

  @Override
  public void insertUpdate(@NotNull DocumentEvent e) {
    textChanged(e);
  }

  @Override
  public void removeUpdate(@NotNull DocumentEvent e) {
    textChanged(e);
  }

  @Override
  public void changedUpdate(@NotNull DocumentEvent e) {
    textChanged(e);
  }
}
