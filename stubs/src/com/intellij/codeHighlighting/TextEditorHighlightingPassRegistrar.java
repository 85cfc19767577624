// Stand-in for the IDE platform's TextEditorHighlightingPassRegistrar.
package com.intellij.codeHighlighting;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TextEditorHighlightingPassRegistrar {
  public abstract int registerTextEditorHighlightingPass(@NotNull TextEditorHighlightingPassFactory factory, @Nullable int[] runAfterCompletionOf,
                                                         @Nullable int[] runAfterStartingOf, boolean runIntentionsPassAfter, int forcedPassId);
}
