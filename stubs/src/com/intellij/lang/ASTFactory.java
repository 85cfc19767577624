// Stand-in for the IDE platform's ASTFactory: creates tree nodes of the right kind.
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ASTFactory {
  @NotNull
  public static LeafElement leaf(@NotNull IElementType type, @NotNull CharSequence text, @Nullable ParserDefinition definition) {
    if (type == TokenType.WHITE_SPACE || definition != null && definition.getWhitespaceTokens().contains(type)) {
      return new PsiWhiteSpaceImpl(type, text);
    }
    if (definition != null && definition.getCommentTokens().contains(type)) return new PsiCommentImpl(type, text);
    return new LeafPsiElement(type, text);
  }

  @NotNull
  public static LeafElement leaf(@NotNull IElementType type, @NotNull CharSequence text) {
    return leaf(type, text, LanguageParserDefinitions.INSTANCE.forLanguage(type.getLanguage()));
  }

  @NotNull
  public static LeafElement whitespace(@NotNull CharSequence text) {
    return new PsiWhiteSpaceImpl(text);
  }

  @NotNull
  public static CompositeElement composite(@NotNull IElementType type) {
    return type instanceof IFileElementType ? new FileElement(type, null) : new CompositeElement(type, null);
  }
}
