/*
 * Offers a fixed list of keywords as lookup items that all carry one priority. A static helper
 * also swaps an inserted keyword for a live template, for use from insert handlers.
 */
package com.selradex.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.openapi.editor.Editor;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class GoKeywordCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * A higher priority ranks these keywords above lookup items with a lower one.
   */
  private final int myPriority;
  private final String[] myKeywords;

  GoKeywordCompletionProvider(int priority, @NotNull String... keywords) {
    myPriority = priority;
    myKeywords = keywords;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    for (String keyword : myKeywords) {
      // Each call adds every keyword once, whatever the completion parameters or context hold.
      result.addElement(PrioritizedLookupElement.withPriority(LookupElementBuilder.create(keyword), myPriority));
    }
  }

  /** Replaces the inserted lookup string with the live template of that id. */
  static void runTemplateBasedInsertHandler(@NotNull String templateId, @NotNull InsertionContext context) {
    Editor editor = context.getEditor();
    // Deletes the text between the start and tail offsets, which is the lookup string just
    // inserted, so the template does not end up next to it.
    editor.getDocument().deleteString(context.getStartOffset(), context.getTailOffset());
    // The template is started at the caret, so the caret has to return to where the keyword began.
    editor.getCaretModel().moveToOffset(context.getStartOffset());
    TemplateManager.getInstance(context.getFile().getProject()).startTemplate(editor, TemplateSettings.getInstance().getTemplateById(templateId));
  }
}
