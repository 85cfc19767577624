// Stand-in for the IDE platform's ASTFactory: creates tree nodes of the right kind.
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ASTFactory {
  /**
   * The platform finds the parser definition from the type's language; this stub takes it as an
   * argument.
   */
  @NotNull
  public static LeafElement leaf(@NotNull IElementType type, @NotNull CharSequence text, @Nullable ParserDefinition definition) {
    if (type == TokenType.WHITE_SPACE || definition != null && definition.getWhitespaceTokens().contains(type)) {
      return new PsiWhiteSpaceImpl(type, text);
    }
    if (definition != null && definition.getCommentTokens().contains(type)) return new PsiCommentImpl(type, text);
    return new LeafPsiElement(type, text);
  }
}
