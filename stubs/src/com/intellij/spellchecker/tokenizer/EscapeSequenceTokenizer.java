// Stand-in for the IDE platform's EscapeSequenceTokenizer: checks decoded text, each word placed back in the element.
package com.intellij.spellchecker.tokenizer;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.PlainTextSplitter;

import org.jetbrains.annotations.NotNull;

public abstract class EscapeSequenceTokenizer<T extends PsiElement> extends Tokenizer<T> {
  /** Decoded char k lies at offsets[k] + startOffset in the element. */
  public static void processTextWithOffsets(@NotNull PsiElement element, @NotNull TokenConsumer consumer, @NotNull StringBuilder unescapedText,
                                            @NotNull int[] offsets, int startOffset) {
    String text = unescapedText.toString();
    PlainTextSplitter.getInstance().split(text, TextRange.from(0, text.length()), range -> {
      String word = range.substring(text);
      consumer.consumeToken(element, word, false, offsets[range.getStartOffset()] + startOffset, TextRange.from(0, word.length()),
                            PlainTextSplitter.getInstance());
    });
  }
}
