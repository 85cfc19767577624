/*
 * lex reads one token from myEnd, choosing a branch by its first character; advance first updates
 * myState from the token just read, then lexes the next. After a token that can end a statement
 * the state is 1, and a following newline becomes a one-character SEMICOLON_SYNTHETIC; skipped
 * tokens without a newline keep the state, anything else clears it. Keywords and operators come
 * from FIXED by their text, and unterminated literals or comments end at the line or buffer end
 * instead of failing.
 */
package com.selradex.lexer;

import com.selradex.GoParserDefinition;
import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.*;

/**
 * The Go lexer. State 1 means a newline here ends a statement (it becomes SEMICOLON_SYNTHETIC).
 */
public class GoLexer extends LexerBase {
  private static final Map<String, IElementType> FIXED = new HashMap<>();
  /**
   * The tokens after which a newline ends the statement, following Go's semicolon rule.
   */
  private static final TokenSet SEMICOLON_BEFORE_NEWLINE = TokenSet.create(IDENTIFIER, INT, FLOAT, IMAGINARY, CHAR,
    STRING, RAW_STRING, BREAK, CONTINUE, FALLTHROUGH, RETURN, PLUS_PLUS, MINUS_MINUS, RPAREN, RBRACK, RBRACE);
  /**
   * Tokens that leave a pending semicolon in place unless they contain a newline.
   */
  private static final TokenSet SKIPPED = TokenSet.orSet(GoParserDefinition.WHITESPACES, GoParserDefinition.COMMENTS,
    TokenSet.create(TokenType.BAD_CHARACTER));

  static {
    // keywords and operators are named by their own text
    for (IElementType type : new IElementType[]{BREAK, CASE, CHAN, CONST, CONTINUE, DEFAULT, DEFER, ELSE, FALLTHROUGH,
      FOR, FUNC, GO, GOTO, IF, IMPORT, INTERFACE, MAP, PACKAGE, RANGE, RETURN, SELECT, STRUCT, SWITCH, VAR, TYPE_, PLUS,
      MINUS, MUL, QUOTIENT, REMAINDER, BIT_AND, BIT_OR, BIT_XOR, SHIFT_LEFT, SHIFT_RIGHT, BIT_CLEAR, PLUS_ASSIGN,
      MINUS_ASSIGN, MUL_ASSIGN, QUOTIENT_ASSIGN, REMAINDER_ASSIGN, BIT_AND_ASSIGN, BIT_OR_ASSIGN, BIT_XOR_ASSIGN,
      SHIFT_LEFT_ASSIGN, SHIFT_RIGHT_ASSIGN, BIT_CLEAR_ASSIGN, COND_AND, COND_OR, SEND_CHANNEL, PLUS_PLUS, MINUS_MINUS,
      EQ, LESS, GREATER, ASSIGN, NOT, NOT_EQ, LESS_OR_EQUAL, GREATER_OR_EQUAL, VAR_ASSIGN, TRIPLE_DOT, LPAREN, RPAREN,
      LBRACK, RBRACK, LBRACE, RBRACE, COMMA, DOT, SEMICOLON, COLON, TILDE}) {
      FIXED.put(type.toString(), type);
    }
  }

  private CharSequence myBuffer = "";
  private int myBufferEnd;
  private int myStart;
  private int myEnd;
  private int myState;
  @Nullable private IElementType myType;

  @Override
  public void start(@NotNull CharSequence buffer) {
    myBuffer = buffer;
    myBufferEnd = buffer.length();
    myEnd = 0;
    myState = 0;
    lex();
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    // At the end of the buffer the type is null and advancing does nothing.
    if (myType == null) return;
    if (SEMICOLON_BEFORE_NEWLINE.contains(myType)) {
      myState = 1;
    }
    else if (!SKIPPED.contains(myType) || indexOf('\n', myStart, myEnd) >= 0) {
      myState = 0;
    }
    lex();
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  private void lex() {
    myStart = myEnd;
    if (myStart >= myBufferEnd) {
      myType = null;
      return;
    }
    char c = myBuffer.charAt(myStart);
    int i = myStart + 1;
    // Example: after return, the newline itself becomes the semicolon token, and the next call
    // lexes what follows it.
    if (c == '\n' && myState == 1) {
      myType = SEMICOLON_SYNTHETIC;
    }
    else if (c == '\n' || c == '\r') {
      // a pending semicolon stops the run before its newline
      while (at(i) == '\r' || at(i) == '\n' && myState == 0) i++;
      myType = GoParserDefinition.NLS;
    }
    else if (c == ' ' || c == '\t') {
      while (at(i) == ' ' || at(i) == '\t') i++;
      myType = GoParserDefinition.WS;
    }
    else if (c == '/' && at(i) == '/') {
      // A line comment stops before its newline, so that newline is still lexed on its own and can
      // end the statement.
      i = indexOf('\n', i, myBufferEnd);
      if (i < 0) i = myBufferEnd;
      myType = GoParserDefinition.LINE_COMMENT;
    }
    else if (c == '/' && at(i) == '*') {
      int close = indexOf('*', i + 1, myBufferEnd);
      while (close >= 0 && at(close + 1) != '/') close = indexOf('*', close + 1, myBufferEnd);
      i = close < 0 ? myBufferEnd : close + 2;
      myType = GoParserDefinition.MULTILINE_COMMENT;
    }
    else if (c >= '0' && c <= '9' || c == '.' && isDigit(at(i))) {
      i = number();
    }
    else if (c == '"' || c == '\'') {
      while (i < myBufferEnd && at(i) != c && at(i) != '\n') i += at(i) == '\\' && at(i + 1) != '\n' ? 2 : 1;
      // The loop above stops at the matching quote or a newline, skipping the character after a
      // backslash unless it is a newline; an unclosed literal ends before that newline.
      i = Math.min(at(i) == c ? i + 1 : i, myBufferEnd);
      myType = c == '"' ? STRING : CHAR;
    }
    else if (c == '`') {
      int close = indexOf('`', i, myBufferEnd);
      i = close < 0 ? myBufferEnd : close + 1;
      myType = RAW_STRING;
    }
    else if (c == '_' || Character.isLetter(Character.codePointAt(myBuffer, myStart))) {
      // Whole code points are read, so letters outside the BMP start and continue identifiers; a
      // name found in FIXED takes that token type, otherwise IDENTIFIER.
      i = myStart;
      while (i < myBufferEnd && isIdentifierPart(Character.codePointAt(myBuffer, i))) {
        i = Character.offsetByCodePoints(myBuffer, i, 1);
      }
      myType = FIXED.getOrDefault(myBuffer.subSequence(myStart, i).toString(), IDENTIFIER);
    }
    else {
      myType = null;
      // Tries the three-, two- and one-character prefixes in turn, so the longest operator in
      // FIXED wins.
      for (int length = Math.min(3, myBufferEnd - myStart); length > 0 && myType == null; length--) {
        myType = FIXED.get(myBuffer.subSequence(myStart, myStart + length).toString());
        i = myStart + length;
      }
      if (myType == null) {
        myType = TokenType.BAD_CHARACTER;
        i = myStart + Character.charCount(Character.codePointAt(myBuffer, myStart));
      }
    }
    myEnd = Math.min(i, myBufferEnd);
  }

  private int number() {
    int i = myStart;
    char prefix = (char)(at(i + 1) | 0x20);
    boolean hex = at(i) == '0' && prefix == 'x';
    // After 0b or 0o the digits are read as decimal, with no check against the base.
    if (at(i) == '0' && (hex || prefix == 'b' || prefix == 'o')) i += 2;
    i = digits(i, hex);
    myType = INT;
    if (at(i) == '.') {
      i = digits(i + 1, hex);
      myType = FLOAT;
    }
    // A hex literal has already consumed e as a digit, so "0x1e3" stays INT, while "1e3" becomes
    // FLOAT.
    if ((at(i) | 0x20) == 'e' || (at(i) | 0x20) == 'p') {
      i++;
      if (at(i) == '+' || at(i) == '-') i++;
      i = digits(i, false);
      myType = FLOAT;
    }
    // A trailing i, as in 2i or 1.5e3i, makes the literal IMAGINARY.
    if (at(i) == 'i') {
      i++;
      myType = IMAGINARY;
    }
    return i;
  }

  private int digits(int i, boolean hex) {
    while (isDigit(at(i)) || at(i) == '_' || hex && (at(i) | 0x20) >= 'a' && (at(i) | 0x20) <= 'f') i++;
    return i;
  }

  private int indexOf(char c, int from, int to) {
    for (int i = from; i < to; i++) {
      if (myBuffer.charAt(i) == c) return i;
    }
    return -1;
  }

  private char at(int i) {
    return i < myBufferEnd ? myBuffer.charAt(i) : 0;
  }

  private static boolean isIdentifierPart(int codePoint) {
    return codePoint == '_' || Character.isLetterOrDigit(codePoint);
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }
}
