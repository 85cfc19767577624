// Stand-in for the IDE platform's EditorImpl: the document of a file with a caret, a selection and a lexer highlighter.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class EditorImpl implements EditorEx {
  private final PsiFile myFile;
  private final CaretModel myCaretModel = new CaretModel(this);
  private final JComponent myContentComponent = new JComponent() {
    @Override
    public boolean hasFocus() {
      return true;  // the user works in this editor
    }
  };
  private final SelectionModel mySelectionModel = new SelectionModel();

  public EditorImpl(@NotNull PsiFile file) {
    myFile = file;
  }

  @NotNull
  @Override
  public Document getDocument() {
    return PsiDocumentManager.getInstance(getProject()).getDocument(myFile);
  }

  @NotNull
  @Override
  public Project getProject() {
    return myFile.getProject();
  }

  @NotNull
  @Override
  public CaretModel getCaretModel() {
    return myCaretModel;
  }

  @NotNull
  @Override
  public SelectionModel getSelectionModel() {
    return mySelectionModel;
  }

  @NotNull
  @Override
  public EditorHighlighter getHighlighter() {
    // Builds a fresh highlighter on each call; the platform's editor keeps one and updates it as
    // the document changes.
    return new LexerEditorHighlighter(SyntaxHighlighterFactory.getSyntaxHighlighter(myFile.getLanguage(), getProject(), myFile.getVirtualFile()), getDocument());
  }

  @NotNull
  @Override
  public JComponent getContentComponent() {
    return myContentComponent;
  }

  @Override
  public boolean isDisposed() {
    // Never disposed here; the platform's editor reports true once released.
    return false;
  }
}
