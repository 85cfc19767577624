// Stand-in for the IDE platform's SpellcheckingStrategy: picks the tokenizer for an element; by default a comment's words and
// the words of a named element's name identifier (cut at case changes and '_') are checked, nothing else.
package com.intellij.spellchecker.tokenizer;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.spellchecker.inspections.PlainTextSplitter;
import com.intellij.spellchecker.inspections.Splitter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class SpellcheckingStrategy {
  private static final Pattern IDENTIFIER_WORD = Pattern.compile("\\p{Lu}?\\p{Ll}+|\\p{Lu}+(?!\\p{Ll})");
  private static final Splitter IDENTIFIER_SPLITTER = (text, range, consumer) -> {
    Matcher matcher = IDENTIFIER_WORD.matcher(text).region(range.getStartOffset(), range.getEndOffset());
    while (matcher.find()) {
      consumer.consume(new TextRange(matcher.start(), matcher.end()));
    }
  };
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
  private static final Tokenizer<PsiNameIdentifierOwner> NAME_TOKENIZER = new Tokenizer<PsiNameIdentifierOwner>() {
    @Override
    public void tokenize(@NotNull PsiNameIdentifierOwner element, @NotNull TokenConsumer consumer) {
      PsiElement identifier = element.getNameIdentifier();
      if (identifier != null) {
        consumer.consumeToken(identifier, identifier.getText(), true, 0, TextRange.from(0, identifier.getTextLength()), IDENTIFIER_SPLITTER);
      }
    }
  };

  public boolean isMyContext(@NotNull PsiElement element) {
    return true;
  }

  @NotNull
  public Tokenizer getTokenizer(@NotNull PsiElement element) {
    // Only comments and name identifier owners get a tokenizer here. The platform strategy also
    // checks plain text elements, so here those give the empty tokenizer.
    if (element instanceof PsiComment) return TEXT_TOKENIZER;
    return element instanceof PsiNameIdentifierOwner ? NAME_TOKENIZER : EMPTY_TOKENIZER;
  }
}
