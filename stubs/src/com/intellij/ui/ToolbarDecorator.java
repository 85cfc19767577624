// Stand-in for the IDE platform's ToolbarDecorator: a table in a scroll pane under Add and Remove buttons.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

public class ToolbarDecorator {
  private final JTable myTable;
  private final JPanel myButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

  private ToolbarDecorator(@NotNull JTable table) {
    myTable = table;
  }

  @NotNull
  public static ToolbarDecorator createDecorator(@NotNull JTable table) {
    return new ToolbarDecorator(table);
  }

  @NotNull
  public ToolbarDecorator setAddAction(@NotNull AnActionButtonRunnable action) {
    return button("Add", action);
  }

  @NotNull
  public ToolbarDecorator setRemoveAction(@NotNull AnActionButtonRunnable action) {
    return button("Remove", action);
  }

  @NotNull
  public ToolbarDecorator disableUpDownActions() {
    return this;
  }

  @NotNull
  public JPanel createPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myButtons, BorderLayout.NORTH);
    panel.add(new JScrollPane(myTable), BorderLayout.CENTER);
    return panel;
  }

  @NotNull
  private ToolbarDecorator button(@NotNull String text, @NotNull AnActionButtonRunnable action) {
    JButton button = new JButton(text);
    // Runs the action with a null button, where the platform passes the toolbar button that was
    // clicked.
    button.addActionListener(e -> action.run(null));
    myButtons.add(button);
    return this;
  }
}
