// Stand-in for the IDE platform's InsertionContext: where a chosen lookup string was inserted.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class InsertionContext {
  private final PsiFile myFile;
  private final Editor myEditor;
  private final int myStartOffset;
  private final int myTailOffset;

  public InsertionContext(@NotNull PsiFile file, @NotNull Editor editor, int startOffset, int tailOffset) {
    myFile = file;
    myEditor = editor;
    myStartOffset = startOffset;
    myTailOffset = tailOffset;
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  @NotNull
  public Editor getEditor() {
    return myEditor;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  /**
   * This offset is fixed at construction here, while the platform's tail offset follows later
   * edits of the document.
   */
  public int getTailOffset() {
    return myTailOffset;
  }
}
