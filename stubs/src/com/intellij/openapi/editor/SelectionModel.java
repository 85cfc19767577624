// Stand-in for the IDE platform's SelectionModel: one selected range, empty when nothing is selected.
package com.intellij.openapi.editor;

public class SelectionModel {
  private int myStart;
  private int myEnd;

  public boolean hasSelection() {
    return myStart < myEnd;
  }

  public void setSelection(int startOffset, int endOffset) {
    myStart = startOffset;
    myEnd = endOffset;
  }

  public int getSelectionStart() {
    return myStart;
  }

  public int getSelectionEnd() {
    return myEnd;
  }

  public void selectLineAtCaret() {
  }
}
