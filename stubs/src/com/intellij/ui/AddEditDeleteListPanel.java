// Stand-in for the IDE platform's AddEditDeleteListPanel: a titled list with Add, Edit and Remove buttons above it; an
// empty list shows its empty text.
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AddEditDeleteListPanel<T> extends JPanel {
  protected final DefaultListModel<T> myListModel = new DefaultListModel<>();
  private final JLabel myEmptyText = new JLabel();
  protected final JList<T> myList = new JList<>(myListModel) {
    @Override
    protected void paintComponent(@NotNull Graphics g) {
      super.paintComponent(g);
      // The empty text is drawn at the top left of the list. The platform list centres it as
      // status text.
      if (myListModel.isEmpty()) g.drawString(myEmptyText.getText(), 4, g.getFontMetrics().getAscent() + 2);
    }
  };
  private final JButton[] myButtons = {new JButton("Add"), new JButton("Edit"), new JButton("Remove")};

  public AddEditDeleteListPanel(@Nullable String title, @NotNull List<T> initialList) {
    super(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(title));
    initialList.forEach(myListModel::addElement);
    myButtons[0].addActionListener(e -> {
      T item = findItemToAdd();
      if (item != null) myListModel.addElement(item);
    });
    myButtons[1].addActionListener(e -> {
      T item = myList.isSelectionEmpty() ? null : editSelectedItem(myList.getSelectedValue());
      if (item != null) myListModel.set(myList.getSelectedIndex(), item);
    });
    // Items are removed by equality, so with duplicates the first equal item goes rather than the
    // selected row. The platform panel removes the selected indexes.
    myButtons[2].addActionListener(e -> myList.getSelectedValuesList().forEach(myListModel::removeElement));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    for (JButton button : myButtons) {
      buttons.add(button);
    }
    add(new JScrollPane(myList));
    add(buttons, BorderLayout.NORTH);
  }

  @Nullable
  protected abstract T findItemToAdd();

  @Nullable
  protected abstract T editSelectedItem(@NotNull T item);

  /** The text shown while the list is empty. */
  @NotNull
  public JLabel getEmptyText() {
    return myEmptyText;
  }

  @NotNull
  public List<T> getListItems() {
    return Collections.list(myListModel.elements());
  }

  /** The buttons shown. */
  @NotNull
  protected JButton[] createButtons() {
    return myButtons;
  }
}
