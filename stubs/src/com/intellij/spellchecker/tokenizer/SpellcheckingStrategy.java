// Stand-in for the IDE platform's SpellcheckingStrategy: picks the tokenizer for an element; by default nothing is checked.
package com.intellij.spellchecker.tokenizer;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.PlainTextSplitter;

import org.jetbrains.annotations.NotNull;

public class SpellcheckingStrategy {
  private static final Tokenizer<PsiElement> EMPTY_TOKENIZER = new Tokenizer<PsiElement>() {
    @Override
    public void tokenize(@NotNull PsiElement element, @NotNull TokenConsumer consumer) {
    }
  };
  public static final Tokenizer<PsiElement> TEXT_TOKENIZER = new Tokenizer<PsiElement>() {
    @Override
    public void tokenize(@NotNull PsiElement element, @NotNull TokenConsumer consumer) {
      consumer.consumeToken(element, element.getText(), false, 0, TextRange.from(0, element.getTextLength()), PlainTextSplitter.getInstance());
    }
  };

  public boolean isMyContext(@NotNull PsiElement element) {
    return true;
  }

  @NotNull
  public Tokenizer getTokenizer(@NotNull PsiElement element) {
    return EMPTY_TOKENIZER;
  }
}
