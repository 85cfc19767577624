// Stand-in for the IDE platform's ListCellRendererWrapper.
package com.intellij.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public abstract class ListCellRendererWrapper<T> extends DefaultListCellRenderer {
  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

  @NotNull
  @Override
  public Component getListCellRendererComponent(@NotNull JList<?> list, Object value, int index, boolean selected, boolean hasFocus) {
    super.getListCellRendererComponent(list, value, index, selected, hasFocus);
    customize(list, (T)value, index, selected, hasFocus);
    return this;
  }
}
