// Stand-in for the IDE platform's PlainTextSplitter: the words are the runs of letters, with inner apostrophes.
package com.intellij.spellchecker.inspections;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class PlainTextSplitter implements Splitter {
  private static final PlainTextSplitter INSTANCE = new PlainTextSplitter();
  /**
   * URLs and e-mail addresses are cut into letter runs here. The platform splitter skips them.
   */
  private static final Pattern WORD = Pattern.compile("\\p{L}+('\\p{L}+)*");

  @NotNull
  public static PlainTextSplitter getInstance() {
    return INSTANCE;
  }

  @Override
  public void split(@NotNull String text, @NotNull TextRange range, @NotNull Consumer<TextRange> consumer) {
    Matcher matcher = WORD.matcher(text).region(range.getStartOffset(), range.getEndOffset());
    while (matcher.find()) {
      consumer.consume(new TextRange(matcher.start(), matcher.end()));
    }
  }
}
