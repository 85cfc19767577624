// Stand-in for the IDE platform's HighlighterFactory: nothing is colored.
package com.intellij.ide.highlighter;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HighlighterFactory {
  @Nullable
  public static EditorHighlighter createHighlighter(@NotNull SyntaxHighlighter highlighter, @NotNull EditorColorsScheme settings) {
    // Always null in this stub; the platform builds a lexer-based highlighter.
    return null;
  }
}
