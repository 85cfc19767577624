// Stand-in for the IDE platform's ComboboxWithBrowseButton (no file chooser here).
package com.intellij.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextComponentAccessor;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ComboboxWithBrowseButton extends JPanel {
  private final JComboBox<?> myComboBox;

  public ComboboxWithBrowseButton(@NotNull JComboBox<?> comboBox) {
    myComboBox = comboBox;
    add(comboBox);
  }

  @NotNull
  public JComboBox<?> getComboBox() {
    return myComboBox;
  }

  /**
   * Does nothing here, as there is no browse button. The platform component opens a file chooser
   * and writes the choice into the combo box.
   */
  public void addBrowseFolderListener(@Nullable String title, @Nullable String description, @Nullable Project project,
                                      @NotNull FileChooserDescriptor descriptor, @NotNull TextComponentAccessor<JComboBox> accessor) {
  }
}
