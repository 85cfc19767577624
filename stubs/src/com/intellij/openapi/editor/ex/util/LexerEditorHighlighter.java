// Stand-in for the IDE platform's LexerEditorHighlighter: lexes the document's current text with the highlighting lexer.
package com.intellij.openapi.editor.ex.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LexerEditorHighlighter implements EditorHighlighter {
  private final SyntaxHighlighter myHighlighter;
  private final Document myDocument;

  public LexerEditorHighlighter(@NotNull SyntaxHighlighter highlighter, @NotNull Document document) {
    myHighlighter = highlighter;
    myDocument = document;
  }

  /**
   * Each call relexes the whole document, where the platform's highlighter keeps its tokens up to
   * date incrementally as the document changes.
   */
  @NotNull
  @Override
  public HighlighterIterator createIterator(int startOffset) {
    Lexer lexer = myHighlighter.getHighlightingLexer();
    List<IElementType> types = new ArrayList<>();
    int index = 0;
    for (lexer.start(myDocument.getCharsSequence()); lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenStart() <= startOffset) index = types.size();
      types.add(lexer.getTokenType());
    }
    int[] at = {index};
    return new HighlighterIterator() {
      @NotNull
      @Override
      public IElementType getTokenType() {
        return types.get(at[0]);
      }

      @Override
      public void retreat() {
        at[0]--;
      }

      @Override
      public boolean atEnd() {
        return at[0] < 0 || at[0] >= types.size();
      }
    };
  }
}
