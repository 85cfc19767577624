// Stand-in for the IDE platform's Splitter: cuts a range of text into the word ranges to check.
package com.intellij.spellchecker.inspections;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;

public interface Splitter {
  void split(@NotNull String text, @NotNull TextRange range, @NotNull Consumer<TextRange> consumer);
}
