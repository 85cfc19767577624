package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/**
 * A directive of a format string, from its '%' to its verb. Offsets index the decoded string; the end is exclusive.
 */
public abstract class GoFmtStringToken {
  @NotNull
  private final String myText;
  private final int myStart;
  private final int myEnd;

  protected GoFmtStringToken(@NotNull String text, int start, int end) {
    myText = text;
    myStart = start;
    myEnd = end;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  public int getStart() {
    return myStart;
  }

  public int getEnd() {
    return myEnd;
  }
}
