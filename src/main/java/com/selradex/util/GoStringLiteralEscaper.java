package com.selradex.util;

import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Decodes a string literal's text and maps decoded offsets back into it (the platform's LiteralTextEscaper role). */
public class GoStringLiteralEscaper {
  @NotNull
  private final GoStringLiteral myHost;
  private int[] myOffsets = {0};
  private int myLength;

  public GoStringLiteralEscaper(@NotNull GoStringLiteral host) {
    myHost = host;
  }

  /**
   * Decodes as Go does: escapes of an interpreted literal ("\x" and octal escapes give one char per byte), a raw
   * literal's carriage returns dropped. Remembers where each decoded char starts in the range.
   */
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    String s = rangeInsideHost.substring(myHost.getText());
    myOffsets = new int[s.length() + 1];
    myLength = decode(s, myHost.getText().startsWith("`"), outChars, myOffsets);
    return myLength >= 0;
  }

  /**
   * Decodes the text inside the quotes into out; offsets, when given, receive where each decoded char starts in s and
   * s's length after the last one. Returns the decoded length, or -1 for a malformed escape.
   */
  public static int decode(@NotNull String s, boolean raw, @NotNull StringBuilder out, @Nullable int[] offsets) {
    int base = out.length();
    int length = 0;
    for (int i = 0; i < s.length(); ) {
      int from = i;
      char c = s.charAt(i++);
      if (raw && c == '\r') continue;
      if (!raw && c == '\\' && i < s.length()) {
        c = s.charAt(i++);
        int digits = c == 'x' ? 2 : c == 'u' ? 4 : c == 'U' ? 8 : c >= '0' && c <= '7' ? 3 : 0;
        int start = c <= '7' ? i - 1 : i;
        if (digits > 0 && start + digits <= s.length()) {
          try {
            out.appendCodePoint(Integer.parseInt(s.substring(start, start + digits), c <= '7' ? 8 : 16));
          }
          catch (IllegalArgumentException e) {
            return -1;
          }
          i = start + digits;
        }
        else {
          int k = "abfnrtv".indexOf(c);
          out.append(k >= 0 ? "\u0007\b\f\n\r\t\u000b".charAt(k) : c);
        }
      }
      else {
        out.append(c);
      }
      for (; length < out.length() - base; length++) {
        if (offsets != null) offsets[length] = from;
      }
    }
    if (offsets != null) offsets[length] = s.length();
    return length;
  }

  /** The host offset of a decoded offset (up to the decoded length), or -1. */
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    return offsetInDecoded >= 0 && offsetInDecoded <= myLength ? myOffsets[offsetInDecoded] + rangeInsideHost.getStartOffset() : -1;
  }
}
