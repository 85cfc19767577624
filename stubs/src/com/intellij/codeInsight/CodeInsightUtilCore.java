// Stand-in for the IDE platform's CodeInsightUtilCore: decodes Java-style escapes, recording each char's source offset.
package com.intellij.codeInsight;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeInsightUtilCore {
  /** Appends the decoded chars; sourceOffsets[k] is where decoded char k starts, sourceOffsets[length] the end. False at a bad escape. */
  public static boolean parseStringCharacters(@NotNull String chars, @NotNull StringBuilder outChars, @Nullable int[] sourceOffsets) {
    int base = outChars.length();
    int i = 0;
    while (i < chars.length()) {
      if (sourceOffsets != null) sourceOffsets[outChars.length() - base] = i;
      char c = chars.charAt(i++);
      if (c == '\\') {
        if (i == chars.length()) return false;
        c = chars.charAt(i++);
        int k = "btnfr\"'\\".indexOf(c);
        if (k >= 0) {
          c = "\b\t\n\f\r\"'\\".charAt(k);
        }
        else if (c >= '0' && c <= '7') {
          int n = c - '0';
          while (i < chars.length() && chars.charAt(i) >= '0' && chars.charAt(i) <= '7' && n * 8 + chars.charAt(i) - '0' <= 0377) {
            n = n * 8 + chars.charAt(i++) - '0';
          }
          c = (char)n;
        }
        else if (c == 'u') {
          while (i < chars.length() && chars.charAt(i) == 'u') i++;
          if (i + 4 > chars.length() || !chars.substring(i, i + 4).matches("\\p{XDigit}{4}")) return false;
          c = (char)Integer.parseInt(chars.substring(i, i + 4), 16);
          i += 4;
        }
        else {
          return false;
        }
      }
      outChars.append(c);
    }
    if (sourceOffsets != null) sourceOffsets[outChars.length() - base] = i;
    return true;
  }
}
