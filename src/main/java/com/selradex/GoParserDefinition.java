/*
 * Wires the Go lexer, parser and PSI together for the platform. The lexer's tokens feed GoParser,
 * which builds an AST rooted at FILE. The generated factory turns each node into a PSI element,
 * and the root is wrapped in a GoFile. The whitespace and comment token sets tell the platform
 * which tokens to hide from the parser's rules.
 */
package com.selradex;

import com.selradex.lexer.GoLexer;
import com.selradex.parser.GoParser;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoTokenType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class GoParserDefinition implements ParserDefinition {
  public static final GoTokenType LINE_COMMENT = new GoTokenType("GO_LINE_COMMENT");
  public static final GoTokenType MULTILINE_COMMENT = new GoTokenType("GO_MULTILINE_COMMENT");
  public static final GoTokenType WS = new GoTokenType("GO_WHITESPACE");
  /**
   * Newline runs get their own token type, but WHITESPACES lists them too, so the parser skips
   * line breaks just like spaces.
   */
  public static final GoTokenType NLS = new GoTokenType("GO_WS_NEW_LINES");
  public static final IFileElementType FILE = new IFileElementType("GO_FILE", GoLanguage.INSTANCE);
  /**
   * Tokens in this set are skipped by the platform's builder, so grammar rules never see them.
   */
  public static final TokenSet WHITESPACES = TokenSet.create(WS, NLS);
  /**
   * Comments are skipped the same way as whitespace and get attached to nearby nodes instead.
   */
  public static final TokenSet COMMENTS = TokenSet.create(LINE_COMMENT, MULTILINE_COMMENT);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new GoLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new GoParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return WHITESPACES;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return COMMENTS;
  }

  @NotNull
  @Override
  public PsiElement createElement(@NotNull ASTNode node) {
    // Every non-file node goes through the generated factory, so a new node type needs a matching
    // case there.
    return GoTypes.Factory.createElement(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new GoFile(viewProvider);
  }
}
