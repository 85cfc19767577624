// Stand-in for the IDE platform's Document: the editable text of a file.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

import org.jetbrains.annotations.NotNull;

public interface Document extends UserDataHolder {
  @NotNull
  String getText();

  @NotNull
  default String getText(@NotNull TextRange range) {
    return range.substring(getText());
  }

  @NotNull
  CharSequence getCharsSequence();

  @NotNull
  default CharSequence getImmutableCharSequence() {
    return getText();
  }

  int getTextLength();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  void insertString(int offset, @NotNull CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, @NotNull CharSequence s);

  void setText(@NotNull CharSequence text);

  long getModificationStamp();

  /**
   * Listeners added here are dropped and never called, unlike the platform, which notifies them of
   * changes.
   */
  default void addDocumentListener(@NotNull DocumentListener listener) {
  }
}
