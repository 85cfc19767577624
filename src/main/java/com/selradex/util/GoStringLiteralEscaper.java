package com.selradex.util;

import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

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
    boolean raw = myHost.getText().startsWith("`");
    int base = outChars.length();
    myOffsets = new int[s.length() + 1];
    myLength = 0;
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
            outChars.appendCodePoint(Integer.parseInt(s.substring(start, start + digits), c <= '7' ? 8 : 16));
          }
          catch (IllegalArgumentException e) {
            return false;
          }
          i = start + digits;
        }
        else {
          int k = "abfnrtv".indexOf(c);
          outChars.append(k >= 0 ? "\u0007\b\f\n\r\t\u000b".charAt(k) : c);
        }
      }
      else {
        outChars.append(c);
      }
      while (myLength < outChars.length() - base) {
        myOffsets[myLength++] = from;
      }
    }
    myOffsets[myLength] = s.length();
    return true;
  }

  /** The host offset of a decoded offset (up to the decoded length), or -1. */
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    return offsetInDecoded >= 0 && offsetInDecoded <= myLength ? myOffsets[offsetInDecoded] + rangeInsideHost.getStartOffset() : -1;
  }
}
