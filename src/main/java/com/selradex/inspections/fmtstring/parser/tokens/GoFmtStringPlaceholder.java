package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class GoFmtStringPlaceholder extends GoFmtStringToken {
  @NotNull
  private final List<Character> myFlags;
  @Nullable
  private final Parameter myWidth;
  @Nullable
  private final Parameter myPrecision;
  @Nullable
  private final Integer myVerbIndex;
  private final char myVerb;

  public GoFmtStringPlaceholder(@NotNull String text, int start, int end, @NotNull List<Character> flags,
                                @Nullable Parameter width, @Nullable Parameter precision,
                                @Nullable Integer verbIndex, char verb) {
    super(text, start, end);
    myFlags = flags;
    myWidth = width;
    myPrecision = precision;
    myVerbIndex = verbIndex;
    myVerb = verb;
  }

  /**
   * Distinct flags among "+-# 0", in order of appearance.
   */
  @NotNull
  public List<Character> getFlags() {
    return myFlags;
  }

  @Nullable
  public Parameter getWidth() {
    return myWidth;
  }

  /**
   * A '.' alone gives a precision of zero, so it is not null.
   */
  @Nullable
  public Parameter getPrecision() {
    return myPrecision;
  }

  /**
   * The explicit 1-based [n] that selects the verb's operand, or null.
   */
  @Nullable
  public Integer getVerbIndex() {
    return myVerbIndex;
  }

  public char getVerb() {
    return myVerb;
  }

  /**
   * A width or precision written as a number.
   */
  public static class Parameter {
  }

  /**
   * A width or precision taken from an operand: '*', or "[n]*" with an explicit 1-based index.
   */
  public static class OperandBased extends Parameter {
    @Nullable
    private final Integer myIndex;

    public OperandBased(@Nullable Integer index) {
      myIndex = index;
    }

    @Nullable
    public Integer getIndex() {
      return myIndex;
    }
  }
}
