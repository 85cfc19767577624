// Stand-in for the IDE platform's LeafElement: a token of a syntax tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LeafElement extends TreeElement {
  private final String myText;

  protected LeafElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Nullable
  @Override
  public ASTNode findLeafElementAt(int offset) {
    return offset >= 0 && offset < myText.length() ? this : null;
  }

  @NotNull
  private UnsupportedOperationException noChildren() {
    // Every child edit on a leaf throws UnsupportedOperationException here; the platform's
    // LeafElement throws IncorrectOperationException.
    return new UnsupportedOperationException("A leaf has no children: " + this);
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    throw noChildren();
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    throw noChildren();
  }

  @Override
  public void removeRange(@NotNull ASTNode firstNodeToRemove, @Nullable ASTNode firstNodeToKeep) {
    throw noChildren();
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    throw noChildren();
  }

  @Override
  public void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) {
    throw noChildren();
  }

  @Override
  public String toString() {
    return "PsiElement(" + getElementType() + ")";
  }
}
