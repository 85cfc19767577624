// Stand-in for the IDE platform's SyntaxHighlighter.
package com.intellij.openapi.fileTypes;

import com.intellij.lexer.Lexer;

import org.jetbrains.annotations.NotNull;

public interface SyntaxHighlighter {
  @NotNull
  Lexer getHighlightingLexer();
}
