// Stand-in for the IDE platform's ParserDefinition.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public interface ParserDefinition {
  @NotNull
  Lexer createLexer(Project project);

  @NotNull
  PsiParser createParser(Project project);

  @NotNull
  IFileElementType getFileNodeType();

  /**
   * Must be implemented here; the platform's default gives the standard whitespace token.
   */
  @NotNull
  TokenSet getWhitespaceTokens();

  @NotNull
  TokenSet getCommentTokens();

  @NotNull
  PsiElement createElement(@NotNull ASTNode node);

  @NotNull
  PsiFile createFile(@NotNull FileViewProvider viewProvider);
}
