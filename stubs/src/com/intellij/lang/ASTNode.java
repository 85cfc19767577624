// Stand-in for the IDE platform's ASTNode: a node of a file's syntax tree.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ASTNode extends UserDataHolder {
  ASTNode[] EMPTY_ARRAY = new ASTNode[0];

  @NotNull
  IElementType getElementType();

  @NotNull
  String getText();

  int getStartOffset();

  int getStartOffsetInParent();

  int getTextLength();

  @NotNull
  TextRange getTextRange();

  @Nullable
  ASTNode getTreeParent();

  @Nullable
  ASTNode getFirstChildNode();

  @Nullable
  ASTNode getLastChildNode();

  @Nullable
  ASTNode getTreeNext();

  @Nullable
  ASTNode getTreePrev();

  @NotNull
  ASTNode[] getChildren(@Nullable TokenSet filter);

  void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore);

  void removeChild(@NotNull ASTNode child);

  void removeRange(@NotNull ASTNode firstNodeToRemove, @Nullable ASTNode firstNodeToKeep);

  void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild);

  void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent);

  @NotNull
  ASTNode copyElement();

  @Nullable
  ASTNode findLeafElementAt(int offset);

  @Nullable
  ASTNode findChildByType(@NotNull IElementType type);

  @Nullable
  ASTNode findChildByType(@NotNull IElementType type, @Nullable ASTNode anchor);

  @NotNull
  PsiElement getPsi();
}
