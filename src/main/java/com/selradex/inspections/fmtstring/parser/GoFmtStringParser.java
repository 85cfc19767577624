/*
 * parse finds each '%' and runs a fresh parser from the character after it; parseDirective reads
 * flags, an index, width, precision, a second chance at the index and then the verb, sharing myPos
 * and myBad with consume, parseIndex and parseNumber. The next '%' is searched from where the
 * directive ended, so tokens come in text order and never overlap.
 */
package com.selradex.inspections.fmtstring.parser;

import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringBadPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringEscapedPercent;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder.OperandBased;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder.Parameter;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a decoded format string into its directives the way fmt's Printf scans them:
 * '%' flags ["[n]"] ("*" | number) ["." ["[n]"] ("*" | number)] ["[n]"] verb, where the verb is any character.
 * Plain text gives no token.
 */
public class GoFmtStringParser {
  private static final String FLAGS = "+-# 0";
  private static final int MAX_NUMBER = 1000000;

  @NotNull
  private final String myText;
  private int myPos;
  /**
   * Marks a malformed index, or an index placed right before a numeric width or before a '.'; the
   * directive then becomes bad unless its verb is '%'.
   */
  private boolean myBad;

  private GoFmtStringParser(@NotNull String text, int pos) {
    myText = text;
    myPos = pos;
  }

  @NotNull
  public static List<GoFmtStringToken> parse(@NotNull String text) {
    List<GoFmtStringToken> tokens = new ArrayList<>();
    // Example "a%db%%": a directive starts at 1 and ends at 3, the search from 3 finds 4, and "%%"
    // ends at 6, giving a placeholder and an escaped percent.
    for (int start = text.indexOf('%'); start >= 0; ) {
      GoFmtStringParser parser = new GoFmtStringParser(text, start + 1);
      tokens.add(parser.parseDirective(start));
      start = text.indexOf('%', parser.myPos);
    }
    return tokens;
  }

  @NotNull
  private GoFmtStringToken parseDirective(int start) {
    List<Character> flags = new ArrayList<>();
    while (myPos < myText.length() && FLAGS.indexOf(myText.charAt(myPos)) >= 0) {
      char flag = myText.charAt(myPos++);
      if (!flags.contains(flag)) flags.add(flag);
    }
    Integer index = parseIndex();
    Parameter width = null;
    // The index read so far selects the '*' operand and is then cleared, so it does not also
    // select the verb's operand.
    if (consume('*')) {
      width = new OperandBased(index);
      index = null;
    }
    else if (parseNumber(myText.length()) >= 0) {
      // "%[3]2d"
      if (index != null) myBad = true;
      width = new Parameter();
    }
    Parameter precision = null;
    // A '.' that is the last character is left to become the verb: "%." gives a placeholder whose
    // verb is '.'.
    if (myPos + 1 < myText.length() && consume('.')) {
      // "%[3].2d"
      if (index != null) myBad = true;
      index = parseIndex();
      if (consume('*')) {
        precision = new OperandBased(index);
        index = null;
      }
      else {
        parseNumber(myText.length());
        precision = new Parameter();
      }
    }
    if (index == null) index = parseIndex();
    if (myPos >= myText.length()) return new GoFmtStringBadPlaceholder(myText.substring(start), start, myPos);

    char verb = myText.charAt(myPos);
    myPos += Character.charCount(myText.codePointAt(myPos));
    String text = myText.substring(start, myPos);
    // '%' is checked before myBad, so "%[x]%" is still an escaped percent.
    if (verb == '%') return new GoFmtStringEscapedPercent(text, start, myPos);
    if (myBad) return new GoFmtStringBadPlaceholder(text, start, myPos);
    return new GoFmtStringPlaceholder(text, start, myPos, flags, width, precision, index, verb);
  }

  private boolean consume(char c) {
    if (myPos >= myText.length() || myText.charAt(myPos) != c) return false;
    myPos++;
    return true;
  }

  /**
   * Returns n of a well-formed "[n]". A malformed one marks the directive bad; without ']' only '[' is consumed.
   */
  @Nullable
  private Integer parseIndex() {
    if (!consume('[')) return null;
    int close = myText.indexOf(']', myPos);
    if (close < 0) {
      myBad = true;
      return null;
    }
    int number = parseNumber(close);
    // The digits must run right up to ']': "[1x]" stops at 'x' and "[]" has no digits, both bad;
    // either way the position then moves past ']'.
    boolean ok = number >= 0 && myPos == close;
    myPos = close + 1;
    if (!ok) myBad = true;
    return ok ? number : null;
  }

  /**
   * Returns the decimal number at the position, or -1 if there is none. Like fmt, an overlong number is skipped
   * up to end and gives -1.
   */
  private int parseNumber(int end) {
    int number = -1;
    while (myPos < end && myText.charAt(myPos) >= '0' && myText.charAt(myPos) <= '9') {
      // The cap is checked before each new digit: in "%12345678d" the value 1234567 already
      // exceeds it at the eighth digit, so the position jumps to the end of the text and the
      // directive ends as a bad placeholder with no verb.
      if (number > MAX_NUMBER) {
        myPos = end;
        return -1;
      }
      number = Math.max(number, 0) * 10 + myText.charAt(myPos++) - '0';
    }
    return number;
  }
}
