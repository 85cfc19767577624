// Stand-in for the IDE platform's CaretModel: the one caret's offset.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public class CaretModel {
  private final Editor myEditor;
  private int myOffset;

  public CaretModel(@NotNull Editor editor) {
    myEditor = editor;
  }

  public int getOffset() {
    return myOffset;
  }

  public void moveToOffset(int offset) {
    myOffset = offset;
  }

  /**
   * Logical line start here; the platform counts soft-wrapped visual lines.
   */
  public int getVisualLineStart() {
    Document document = myEditor.getDocument();
    return document.getLineStartOffset(document.getLineNumber(myOffset));
  }

  @NotNull
  public Caret getPrimaryCaret() {
    return () -> myOffset;
  }
}
