// Stand-in for the IDE platform's LexerBase.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer {
}
