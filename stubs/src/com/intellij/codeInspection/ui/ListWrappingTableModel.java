// Stand-in for the IDE platform's ListWrappingTableModel: a table whose columns are the given lists themselves.
package com.intellij.codeInspection.ui;

import com.intellij.util.ui.ItemRemovable;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;

public class ListWrappingTableModel extends AbstractTableModel implements ItemRemovable {
  private final List<List<String>> myColumns;
  private final String[] myNames;

  public ListWrappingTableModel(@NotNull List<List<String>> columns, @NotNull String... names) {
    myColumns = columns;
    myNames = names;
  }

  public ListWrappingTableModel(@NotNull List<String> list, @NotNull String name) {
    this(List.of(list), name);
  }

  public void addRow() {
    myColumns.forEach(column -> column.add(""));
    fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
  }

  @Override
  public void removeRow(int index) {
    myColumns.forEach(column -> column.remove(index));
    fireTableRowsDeleted(index, index);
  }

  @Override
  public int getRowCount() {
    return myColumns.get(0).size();
  }

  @Override
  public int getColumnCount() {
    return myColumns.size();
  }

  @NotNull
  @Override
  public String getColumnName(int column) {
    return myNames[column];
  }

  @NotNull
  @Override
  public Object getValueAt(int row, int column) {
    return myColumns.get(column).get(row);
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return true;
  }

  @Override
  public void setValueAt(@NotNull Object value, int row, int column) {
    myColumns.get(column).set(row, value.toString());
    fireTableCellUpdated(row, column);
  }
}
