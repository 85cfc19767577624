// Stand-in for the IDE platform's EditorHighlighter.
package com.intellij.openapi.editor.highlighter;

import org.jetbrains.annotations.NotNull;

public interface EditorHighlighter {
  /** An iterator on the token that contains the offset. */
  @NotNull
  HighlighterIterator createIterator(int startOffset);
}
