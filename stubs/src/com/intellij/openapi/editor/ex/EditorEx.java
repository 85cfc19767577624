// Stand-in for the IDE platform's EditorEx.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;

import org.jetbrains.annotations.NotNull;

public interface EditorEx extends Editor {
  @NotNull
  EditorHighlighter getHighlighter();
}
