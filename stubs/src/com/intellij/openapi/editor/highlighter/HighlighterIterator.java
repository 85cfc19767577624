// Stand-in for the IDE platform's HighlighterIterator: walks the tokens of an editor's text.
package com.intellij.openapi.editor.highlighter;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public interface HighlighterIterator {
  @NotNull
  IElementType getTokenType();

  void retreat();

  boolean atEnd();
}
