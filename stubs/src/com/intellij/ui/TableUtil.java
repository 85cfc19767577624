// Stand-in for the IDE platform's TableUtil: removes the selected rows.
package com.intellij.ui;

import com.intellij.util.ui.ItemRemovable;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

public class TableUtil {
  public static void removeSelectedItems(@NotNull JTable table) {
    if (table.isEditing()) table.getCellEditor().stopCellEditing();
    int[] rows = table.getSelectedRows();
    for (int i = rows.length - 1; i >= 0; i--) {
      ((ItemRemovable)table.getModel()).removeRow(rows[i]);
    }
  }
}
