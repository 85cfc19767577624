// Stand-in for the IDE platform's FileEditorManager: opening a file gives a new editor on it.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class FileEditorManager {
  @NotNull
  public static FileEditorManager getInstance(@NotNull Project project) {
    return new FileEditorManager();
  }

  @NotNull
  public Editor openTextEditor(@NotNull PsiFile file, boolean focusEditor) {
    return new EditorImpl(file);
  }
}
