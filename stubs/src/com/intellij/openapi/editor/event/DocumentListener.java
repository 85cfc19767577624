// Stand-in for the IDE platform's DocumentListener.
package com.intellij.openapi.editor.event;

import org.jetbrains.annotations.NotNull;

public interface DocumentListener {
  default void documentChanged(@NotNull DocumentEvent event) {
  }
}
