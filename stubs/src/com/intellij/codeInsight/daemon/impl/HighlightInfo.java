// Stand-in for the IDE platform's HighlightInfo: a highlighted range with its type, the key it is shown with and a message.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HighlightInfo {
  public final HighlightInfoType type;
  public final int startOffset;
  public final int endOffset;
  private final String myKey;
  private final String myDescription;

  public HighlightInfo(@NotNull HighlightInfoType type, @NotNull TextRange range, @NotNull String key, @Nullable String description) {
    this.type = type;
    startOffset = range.getStartOffset();
    endOffset = range.getEndOffset();
    myKey = key;
    myDescription = description;
  }

  /**
   * Gives the fixed start; the platform follows the highlighter's range as the text is edited.
   */
  public int getActualStartOffset() {
    return startOffset;
  }

  public int getActualEndOffset() {
    return endOffset;
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return type.getSeverity(null);
  }

  @NotNull
  public String getKey() {
    return myKey;
  }

  @Nullable
  public String getDescription() {
    return myDescription;
  }
}
