// Stand-in for the IDE platform's FixedComboBoxEditor.
package com.intellij.openapi.ui;

import com.intellij.ui.components.JBTextField;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import org.jetbrains.annotations.NotNull;

public class FixedComboBoxEditor extends BasicComboBoxEditor {
  @NotNull
  @Override
  protected JTextField createEditorComponent() {
    return new JBTextField();
  }

  @NotNull
  public JBTextField getField() {
    return (JBTextField)editor;
  }
}
