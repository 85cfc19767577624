// Stand-in for the IDE platform's JBPopup (inert).
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public interface JBPopup {
  void showInBestPositionFor(@NotNull Editor editor);
}
