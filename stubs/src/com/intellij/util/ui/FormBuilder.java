// Stand-in for the IDE platform's FormBuilder: components in rows, each indented by the left indent set before it.
package com.intellij.util.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class FormBuilder {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private int myIndent;
  private int myRow;

  @NotNull
  public static FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  @NotNull
  public FormBuilder setFormLeftIndent(int indent) {
    myIndent = indent;
    return this;
  }

  @NotNull
  public FormBuilder addComponent(@NotNull JComponent component) {
    return add(component, 4, 0);
  }

  /** A row of the label and the component it names. */
  @NotNull
  public FormBuilder addLabeledComponent(@NotNull String label, @NotNull JComponent component) {
    JLabel jLabel = new JLabel(label);
    jLabel.setLabelFor(component);
    // Label and component share a nested row panel, so labels of different rows don't line up as
    // in the platform's two-column form.
    JPanel row = new JPanel(new BorderLayout(8, 0));
    row.add(jLabel, BorderLayout.WEST);
    row.add(component);
    return addComponent(row);
  }

  @NotNull
  public FormBuilder addComponentFillVertically(@NotNull JComponent component, int topInset) {
    return add(component, topInset, 1);
  }

  @NotNull
  private FormBuilder add(@NotNull JComponent component, int topInset, int weightY) {
    myPanel.add(component, new GridBagConstraints(0, myRow++, 1, 1, 1, weightY, GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                                                  new Insets(topInset, myIndent, 0, 0), 0, 0));
    return this;
  }

  @NotNull
  public JPanel getPanel() {
    return myPanel;
  }
}
