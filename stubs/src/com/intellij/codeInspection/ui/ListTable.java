// Stand-in for the IDE platform's ListTable: a table over a ListWrappingTableModel.
package com.intellij.codeInspection.ui;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

public class ListTable extends JTable {
  public ListTable(@NotNull ListWrappingTableModel model) {
    super(model);
  }

  @Override
  public ListWrappingTableModel getModel() {
    return (ListWrappingTableModel)super.getModel();
  }
}
