// Stand-in for the IDE platform's ComboBox.
package com.intellij.openapi.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.jetbrains.annotations.NotNull;

public class ComboBox<E> extends JComboBox<E> {
  public ComboBox(@NotNull E[] items) {
    super(items);
  }

  /**
   * The width is ignored, unlike the platform's ComboBox, which sizes itself by it.
   */
  public ComboBox(@NotNull ComboBoxModel<E> model, int width) {
    super(model);
  }
}
