// Stand-in for the IDE platform's PanelGridBuilder: panels in a column.
package com.intellij.openapi.ui.panel;

import com.intellij.util.ui.UI;

import java.awt.GridLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class PanelGridBuilder {
  private final JPanel myPanel = new JPanel(new GridLayout(0, 1));

  @NotNull
  public PanelGridBuilder add(@NotNull UI.PanelFactory panel) {
    myPanel.add(panel.createPanel());
    return this;
  }

  @NotNull
  public JPanel createPanel() {
    return myPanel;
  }
}
