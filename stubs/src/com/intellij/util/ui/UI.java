// Stand-in for the IDE platform's UI panel factory: a component in a panel, its help text as the component's tooltip.
package com.intellij.util.ui;

import com.intellij.openapi.ui.panel.PanelGridBuilder;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class UI {
  public static class PanelFactory {
    private final JComponent myComponent;
    private JLabel myLabel;

    private PanelFactory(@NotNull JComponent component) {
      myComponent = component;
    }

    @NotNull
    public static PanelFactory panel(@NotNull JComponent component) {
      return new PanelFactory(component);
    }

    @NotNull
    public static PanelGridBuilder grid() {
      return new PanelGridBuilder();
    }

    @NotNull
    public PanelFactory withLabel(@NotNull String label) {
      myLabel = new JLabel(label);
      myLabel.setLabelFor(myComponent);
      return this;
    }

    @NotNull
    public PanelFactory withTooltip(@NotNull String tooltip) {
      // Sets the text as the component's own tooltip, where the platform shows it on a help icon
      // beside the component.
      myComponent.setToolTipText("<html>" + tooltip + "</html>");
      return this;
    }

    @NotNull
    public JPanel createPanel() {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(myComponent);
      if (myLabel != null) panel.add(myLabel, BorderLayout.WEST);
      return panel;
    }
  }
}
