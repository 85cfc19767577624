package com.selradex.highlighting;

import com.selradex.lexer.GoLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import org.jetbrains.annotations.NotNull;

/** Lexes the editor text with the Go lexer; no token has its own colors key yet. */
public class GoSyntaxHighlighter implements SyntaxHighlighter {
  private static final TextAttributesKey[] NO_KEYS = new TextAttributesKey[0];

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    return new GoLexer();
  }
}
