// Stand-in for the IDE platform's Caret: the editor's one caret.
package com.intellij.openapi.editor;

public interface Caret {
  int getOffset();
}
