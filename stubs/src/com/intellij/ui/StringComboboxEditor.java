// Stand-in for the IDE platform's StringComboboxEditor: a text field, in a component with an (unused) IDE Document.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.psi.impl.DocumentImpl;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import org.jetbrains.annotations.NotNull;

public class StringComboboxEditor extends BasicComboBoxEditor {
  private final EditorTextField myComponent = new EditorTextField();

  public StringComboboxEditor(@NotNull Project project, @NotNull FileType fileType, @NotNull ComboBox<?> comboBox, boolean usePlainDocument) {
    // The project, file type and combo box are ignored. The text field's text is never linked to
    // the Document, whereas the platform editor edits that Document.
    myComponent.add(editor);
  }

  @NotNull
  @Override
  public EditorTextField getEditorComponent() {
    return myComponent;
  }

  public static class EditorTextField extends JPanel {
    private final Document myDocument = new DocumentImpl("", null);

    @NotNull
    public Document getDocument() {
      return myDocument;
    }
  }
}
