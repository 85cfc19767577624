/*
 * Checks how GoFmtStringParser splits a Go format string into tokens. Plain text yields no token,
 * while escapes, placeholders and bad directives each yield one with start and end offsets, end
 * exclusive. Each test renders the token list to one string, which exposes every placeholder's
 * flags, width, precision, explicit operand index and verb.
 */
package com.selradex.inspections.fmtstring.parser;

import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder.OperandBased;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;

import java.util.Objects;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoFmtStringParserTest {
  /**
   * Each token as "kind text start-end"; placeholders add "flags width precision verbIndex verb", where a width or
   * precision is _ (none), n (number) or *i (operand, i the explicit index if any).
   */
  @NotNull
  private static String render(@NotNull String format) {
    return GoFmtStringParser.parse(format).stream().map(GoFmtStringParserTest::render).collect(Collectors.joining(" | "));
  }

  @NotNull
  private static String render(@NotNull GoFmtStringToken t) {
    // The token kind is the letter after the 11-character GoFmtString prefix of its class name,
    // e.g. P for GoFmtStringPlaceholder.
    String s = t.getClass().getSimpleName().charAt(11) + " " + t.getText() + " " + t.getStart() + "-" + t.getEnd();
    if (!(t instanceof GoFmtStringPlaceholder)) return s;
    GoFmtStringPlaceholder p = (GoFmtStringPlaceholder)t;
    // Flags print in the order the parser keeps them; "%++5d" shows that a repeated flag is stored
    // once.
    String flags = p.getFlags().stream().map(String::valueOf).collect(Collectors.joining());
    return s + " [" + flags + "] " + param(p.getWidth()) + " " + param(p.getPrecision()) + " " + p.getVerbIndex() + " " + p.getVerb();
  }

  @NotNull
  private static String param(@Nullable GoFmtStringPlaceholder.Parameter p) {
    // An operand-based parameter with no explicit index prints as a bare *.
    return p == null ? "_" : p instanceof OperandBased ? "*" + Objects.toString(((OperandBased)p).getIndex(), "") : "n";
  }

  @Test
  void plainAndEscaped() {
    assertEquals("", render("no directives"));
    // "a%%b%d" gives the escape at offsets 1 to 3 and the placeholder at 4 to 6; the b between
    // them gets no token.
    assertEquals("E %% 1-3 | P %d 4-6 [] _ _ null d", render("a%%b%d"));
    assertEquals("E %-5% 0-4 | E %*% 4-7 | E %[x]% 7-12", render("%-5%%*%%[x]%"));
    // The emoji is a surrogate pair, so the token spans three chars while the verb holds only the
    // high surrogate.
    assertEquals("P %😀 0-3 [] _ _ null \ud83d | P %v 3-5 [] _ _ null v", render("%😀%v"));
    assertEquals("P %! 0-2 [] _ _ null ! | P %. 2-4 [] _ _ null .", render("%!%."));
  }

  @Test
  void flagsWidthPrecision() {
    assertEquals("P %-+08.3f 0-8 [-+0] n n null f", render("%-+08.3f"));
    assertEquals("P %# +x 0-5 [# +] _ _ null x", render("%# +x"));
    assertEquals("P %++5d 0-5 [+] n _ null d", render("%++5d"));
    assertEquals("P %.f 0-3 [] _ n null f", render("%.f"));
    assertEquals("P %12s 1-5 [] n _ null s", render("(%12s)"));
    // The verb is the char after the operand width, here 5, and the trailing d is plain text.
    assertEquals("P %*5 0-3 [] * _ null 5", render("%*5d"));
  }

  @Test
  void operandsAndIndexes() {
    // Width, precision and verb each take their own bracketed index.
    assertEquals("P %[2]*.[3]*[1]d 0-14 [] *2 *3 1 d", render("%[2]*.[3]*[1]d"));
    assertEquals("P %[2]*d 0-6 [] *2 _ null d | P %[1]d 7-12 [] _ _ 1 d", render("%[2]*d %[1]d"));
    assertEquals("P %.[2]d 0-6 [] _ n 2 d | P %[0]d 6-11 [] _ _ 0 d", render("%.[2]d%[0]d"));
    assertEquals("P %[1]*[2]d 0-9 [] *1 _ 2 d", render("%[1]*[2]d"));
    assertEquals("P %[12]x 0-6 [] _ _ 12 x", render("%[12]x"));
  }

  @Test
  void badPlaceholders() {
    assertEquals("B %-5.2 3-8", render("50 %-5.2"));
    assertEquals("B %[ 0-2", render("%["));
    assertEquals("B %[1] 0-4", render("%[1]"));
    assertEquals("B %[x]d 0-5 | P %d 6-8 [] _ _ null d", render("%[x]d %d"));
    assertEquals("B %[]s 0-4 | B %[1d%[]x 4-12 | B %[1d 12-16", render("%[]s%[1d%[]x%[1d"));
    // An explicit index followed by a literal width or precision makes the directive bad.
    assertEquals("B %[3]2d 0-6 | B %[3].2d 6-13", render("%[3]2d%[3].2d"));
    assertEquals("B %[99999999]d 0-12", render("%[99999999]d"));
    // An overlong width turns the whole rest of the string, 13 chars, into one bad token.
    assertEquals("B %99999999d %d 0-13", render("%99999999d %d"));
  }
}
