// Stand-in for the IDE platform's Lexer.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Lexer {
  /**
   * Abstract here, unlike the platform's, which calls start(buffer, 0, length, 0).
   */
  public abstract void start(@NotNull CharSequence buffer);

  @Nullable
  public abstract IElementType getTokenType();

  public abstract int getTokenStart();

  public abstract int getTokenEnd();

  public abstract void advance();

  @NotNull
  public abstract CharSequence getBufferSequence();

  @NotNull
  public String getTokenText() {
    return getBufferSequence().subSequence(getTokenStart(), getTokenEnd()).toString();
  }
}
