// Stand-in for the IDE platform's Editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Editor {
  @NotNull
  Document getDocument();

  @Nullable
  Project getProject();

  @NotNull
  CaretModel getCaretModel();

  @NotNull
  SelectionModel getSelectionModel();

  @NotNull
  JComponent getContentComponent();

  boolean isDisposed();
}
