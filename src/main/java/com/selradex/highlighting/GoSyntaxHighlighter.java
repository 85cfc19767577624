package com.selradex.highlighting;

import com.selradex.lexer.GoLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import org.jetbrains.annotations.NotNull;

/** Lexes the editor text with the Go lexer; no token has its own colors key yet. */
public class GoSyntaxHighlighter implements SyntaxHighlighter {
  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    return new GoLexer();
  }
}
