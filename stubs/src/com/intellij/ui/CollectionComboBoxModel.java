// Stand-in for the IDE platform's CollectionComboBoxModel.
package com.intellij.ui;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import org.jetbrains.annotations.NotNull;

public class CollectionComboBoxModel<T> extends DefaultComboBoxModel<T> {
  public CollectionComboBoxModel(@NotNull List<T> items) {
    // Copies the list. The platform model keeps the given list and reads from it.
    super(new Vector<>(items));
  }
}
