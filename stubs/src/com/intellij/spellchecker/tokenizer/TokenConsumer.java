// Stand-in for the IDE platform's TokenConsumer: receives text of an element, split into words by the splitter.
package com.intellij.spellchecker.tokenizer;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.Splitter;

import org.jetbrains.annotations.NotNull;

public abstract class TokenConsumer {
  /** Words of text within rangeToCheck; a word at r in text lies at r + offset in the element. */
  public abstract void consumeToken(@NotNull PsiElement element, @NotNull String text, boolean useRename, int offset,
                                    @NotNull TextRange rangeToCheck, @NotNull Splitter splitter);
}
