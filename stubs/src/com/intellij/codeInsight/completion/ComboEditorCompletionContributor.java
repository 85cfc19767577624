// Stand-in for the IDE platform's ComboEditorCompletionContributor: combo box editors get no completion.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

public class ComboEditorCompletionContributor {
  /**
   * Ignores the provider, unlike the platform, which keeps it on the document for completion.
   */
  public static void installLookupElementProvider(@NotNull Document document, @NotNull LookupElementProvider provider) {
  }

  public interface LookupElementProvider {
    LookupElementProvider DEFAULT = LookupElementBuilder::create;

    @NotNull
    LookupElementBuilder createLookupElement(@NotNull String lookupString);
  }
}
