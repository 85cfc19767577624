/*
 * Checks GoLexer's token stream, above all where it inserts synthetic semicolons (NL) at line ends
 * and where a newline stays plain (NLS). lex names each token from the NAMES table or the element
 * type's own text. It also asserts that the tokens cover the input with no gap or overlap, so a
 * missed or doubled char fails even when the names look right.
 */
package com.selradex.lexer;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoLexerTest {
  /**
   * Short names for types that would print long. Every other type prints itself, so operators and
   * keywords show as their own text.
   */
  private static final Map<IElementType, String> NAMES = Map.of(GoTypes.IDENTIFIER, "id", GoTypes.SEMICOLON_SYNTHETIC, "NL",
    GoParserDefinition.NLS, "NLS", GoParserDefinition.LINE_COMMENT, "LC", GoParserDefinition.MULTILINE_COMMENT, "MLC",
    TokenType.BAD_CHARACTER, "BAD");

  // tokens but WS as "type(text)", text left out when it is the type's or "\n"; checks tiling too
  @NotNull
  private static String lex(@NotNull String text) {
    GoLexer lexer = new GoLexer();
    StringBuilder result = new StringBuilder();
    // End of the previous token. Each token must start there, and the last must end at the text's
    // length.
    int end = 0;
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      assertEquals(end, lexer.getTokenStart());
      end = lexer.getTokenEnd();
      // Whitespace still advances end, so the tiling check covers it, but it is not printed.
      if (lexer.getTokenType() == GoParserDefinition.WS) continue;
      String type = NAMES.getOrDefault(lexer.getTokenType(), lexer.getTokenType().toString());
      String token = lexer.getTokenText();
      result.append(result.length() == 0 ? "" : " ").append(type);
      if (!token.equals(type) && !token.equals("\n")) result.append("(").append(token).append(")");
    }
    assertEquals(text.length(), end);
    return result.toString();
  }

  @Test
  void semicolons() {
    // A newline after an identifier, literal, closing bracket, return, break, continue,
    // fallthrough, ++ or -- becomes NL. After an operator, opener, comma, func or dot it is NLS.
    assertEquals("id(x) NL id(y)", lex("x\ny"));
    assertEquals("int(1) NL float(2.) NL imaginary(3i) NL char('a') NL string(\"s\") NL raw_string(`r`) NL",
                 lex("1\n2.\n3i\n'a'\n\"s\"\n`r`\n"));
    assertEquals(") NL ] NL } NL return NL break NL continue NL fallthrough NL id(x) ++ NL id(y) -- NL",
                 lex(")\n]\n}\nreturn\nbreak\ncontinue\nfallthrough\nx++\ny--\n"));
    assertEquals("id(x) + NLS id(y) NL NLS { NLS , NLS func NLS . NLS", lex("x +\ny\n\n{\n,\nfunc\n.\n"));
    // Further newlines after one that became NL merge into one NLS token, as "\n\n" after ) shows.
    // The newline after the comment that follows z is NLS.
    assertEquals("id(x) LC(// c) NL id(y) MLC(/* c */) LC(//) NL id(z) MLC(/* a\nb */) NLS ) NL NLS(\n\n) id(w)",
                 lex("x // c\ny /* c */ //\nz /* a\nb */\n)\n\n\nw"));
    // In CRLF input each \r is its own NLS token, and only a \n can become NL.
    assertEquals("id(x) NLS(\r) NL NLS(\r\n) } NLS(\r) NL", lex("x\r\n\r\n}\r\n"));
    // Input ending without a newline gets no trailing NL.
    assertEquals("return", lex("return"));
  }

  @Test
  void numbers() {
    assertEquals("int(0) int(42) int(1_000) int(0x1F) int(0XdeadBEEF) int(0x1e) int(0o17) int(0O1_7) int(017) " +
                 "int(0b1010) int(0B1_0)",
                 lex("0 42 1_000 0x1F 0XdeadBEEF 0x1e 0o17 0O1_7 017 0b1010 0B1_0"));
    assertEquals("float(1.5) float(1.) float(.5) float(1e10) float(1E+5) float(1.5e-3) float(09.5) float(1_0.2_5) " +
                 "float(0x1p-2) float(0x1.8P3) float(0x.8p1) float(0x_1p0)",
                 lex("1.5 1. .5 1e10 1E+5 1.5e-3 09.5 1_0.2_5 0x1p-2 0x1.8P3 0x.8p1 0x_1p0"));
    assertEquals("imaginary(1i) imaginary(1.5i) imaginary(0x1p2i) imaginary(0b1i) imaginary(1e3i) imaginary(.5i)",
                 lex("1i 1.5i 0x1p2i 0b1i 1e3i .5i"));
    // A dot before a letter is a selector, while 1.x lexes as float(1.) then id(x), and a lone .5
    // is a float.
    assertEquals("id(a) . id(b) [ int(1) : ] float(1.) id(x) int(1) - int(2) id(x2) float(.5)",
                 lex("a.b[1:] 1.x 1-2 x2 .5"));
  }

  @Test
  void literals() {
    assertEquals("char('\\'') char('\\\\') char('\\x41') char('\\u00e9') char('\"') char('\u00e9')",
                 lex("'\\'' '\\\\' '\\x41' '\\u00e9' '\"' '\u00e9'"));
    assertEquals("string(\"a\\\"b\") string(\"a\\\\\") id(b) string(\"'`\") string(\"\")",
                 lex("\"a\\\"b\" \"a\\\\\"b \"'`\" \"\""));
    assertEquals("raw_string(`a\n\"b\\`) NL raw_string(``)", lex("`a\n\"b\\`\n``"));
    // Unterminated interpreted strings and chars stop before the newline, which then becomes NL.
    // An unterminated raw string runs to the end of input.
    assertEquals("string(\"ab) NL string(\"ab\\) NL char('a) NL raw_string(`x\ny)",
                 lex("\"ab\n\"ab\\\n'a\n`x\ny"));
    assertEquals("MLC(/**/) MLC(/*/ */) MLC(/* x\n*)", lex("/**/ /*/ */ /* x\n*"));
    // Identifiers may hold non-ASCII letters, including a supplementary-plane one. Other symbols
    // become BAD tokens.
    assertEquals("id(h\u00e9llo) id(\uD835\uDC65y) id(_1) id(\u0442\u0438\u043f) BAD(\u229b) BAD(@) NL",
                 lex("h\u00e9llo \uD835\uDC65y _1 \u0442\u0438\u043f \u229b @\n"));
  }

  @Test
  void operators() {
    // Longest match: "....." lexes as ... then two dots, and "&^=" stays one token.
    assertEquals("id(a) &^= id(b) &^ & && &= <<= << <= <- < >>= >> >= > ... . . +",
                 lex("a&^=b &^ & && &= <<= << <= <- < >>= >> >= > ..... +"));
    // Likewise <-- splits as <- -, +++ as ++ +, --= as -- = and === as == =.
    assertEquals("<- - id(b) ++ + -- = := : == = != ! || |= | ^= ^ *= * /= / %= % ~ ; , ( ) [ ] { }",
                 lex("<--b +++ --= := : === != ! || |= | ^= ^ *= * /= / %= % ~ ; , ( ) [ ] { }"));
    String keywords = "break case chan const continue default defer else fallthrough for func go goto if import " +
                      "interface map package range return select struct switch type var";
    // Keywords match only as whole, case-exact words, so funcs, Type and _go are identifiers.
    assertEquals(keywords + " id(funcs) id(Type) id(_go)", lex(keywords + " funcs Type _go"));
  }
}
