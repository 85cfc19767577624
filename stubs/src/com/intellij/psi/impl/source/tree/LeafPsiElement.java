// Stand-in for the IDE platform's LeafPsiElement: a token that is its own PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A leaf node that serves as its own PSI and AST node and has no PSI children.
 */
public class LeafPsiElement extends LeafElement implements PsiElement {
  public LeafPsiElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  @NotNull
  public PsiElement getPsi() {
    return this;
  }

  @Override
  @NotNull
  public ASTNode getNode() {
    return this;
  }

  @NotNull
  public IElementType getTokenType() {
    return getElementType();
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }
}
