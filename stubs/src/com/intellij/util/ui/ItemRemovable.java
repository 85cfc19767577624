// Stand-in for the IDE platform's ItemRemovable: a table model that can remove rows.
package com.intellij.util.ui;

public interface ItemRemovable {
  void removeRow(int index);
}
