// Stand-in for the IDE platform's PsiBuilder: turns the lexer's tokens into a tree through markers.
// Whitespace and comment tokens (the ParserDefinition's sets) are skipped for the parser and bound outside the
// markers' edges.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder {
  @NotNull
  CharSequence getOriginalText();

  void advanceLexer();

  @Nullable
  IElementType getTokenType();

  @Nullable
  String getTokenText();

  @NotNull
  Marker mark();

  void error(@NotNull String messageText);

  boolean eof();

  @NotNull
  ASTNode getTreeBuilt();

  /** The non-whitespace, non-comment token {@code steps} ahead of the current one (0 is the current one). */
  @Nullable
  IElementType lookAhead(int steps);

  /** Raw token (whitespace and comments included) relative to the current position; negative steps look back. */
  @Nullable
  IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  interface Marker {
    @NotNull
    Marker precede();

    void drop();

    void rollbackTo();

    void done(@NotNull IElementType type);

    void error(@NotNull String message);
  }
}
