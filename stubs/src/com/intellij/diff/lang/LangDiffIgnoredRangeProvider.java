// Stand-in for the IDE platform's LangDiffIgnoredRangeProvider: the diff.lang.DiffIgnoredRangeProvider extensions, by language.
package com.intellij.diff.lang;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LangDiffIgnoredRangeProvider {
  public static final ExtensionPointName<LangDiffIgnoredRangeProvider> EP_NAME = ExtensionPointName.create("com.intellij.diff.lang.DiffIgnoredRangeProvider");

  @NotNull
  public abstract String getDescription();

  protected abstract boolean accepts(@NotNull Project project, @NotNull Language language);

  @NotNull
  protected abstract List<TextRange> computeIgnoredRanges(@NotNull Project project, @NotNull CharSequence text, @NotNull Language language);

  /** The ranges of the text that the policy with this description ignores, or null when no provider of it accepts the language. */
  @Nullable
  public static List<TextRange> getIgnoredRanges(@NotNull String description, @NotNull Project project, @NotNull CharSequence text, @NotNull Language language) {
    for (LangDiffIgnoredRangeProvider provider : EP_NAME.getExtensionList()) {
      if (provider.getDescription().equalsIgnoreCase(description) && provider.accepts(project, language)) {
        return provider.computeIgnoredRanges(project, text, language);
      }
    }
    return null;
  }
}
