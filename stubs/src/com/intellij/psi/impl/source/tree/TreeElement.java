// Stand-in for the IDE platform's TreeElement: a node of a syntax tree, linked to its parent and siblings.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode {
  private static int ourStamp;
  private static long ourModificationCount;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;
  private final IElementType myType;
  private int myOffsetInParent;
  private int myOffsetStamp = -1;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  /** Counts every change of any tree (PSI modification count). */
  public static long getModificationCount() {
    return ourModificationCount;
  }

  static void structureChanged() {
    ourStamp++;
  }

  static void psiChanged() {
    // One count is shared by every project and tree here; the platform tracks PSI changes per
    // project through PsiModificationTracker.
    ourModificationCount++;
  }

  @NotNull
  @Override
  public IElementType getElementType() {
    return myType;
  }

  @Override
  @Nullable
  public CompositeElement getTreeParent() {
    return myParent;
  }

  @Override
  @Nullable
  public TreeElement getTreeNext() {
    return myNext;
  }

  @Override
  @Nullable
  public TreeElement getTreePrev() {
    return myPrev;
  }

  @Override
  @Nullable
  public TreeElement getFirstChildNode() {
    return null;
  }

  @Override
  @Nullable
  public TreeElement getLastChildNode() {
    return null;
  }

  @Override
  public int getStartOffset() {
    int result = 0;
    for (TreeElement e = this; e.myParent != null; e = e.myParent) {
      result += e.getStartOffsetInParent();
    }
    return result;
  }

  @Override
  public int getStartOffsetInParent() {
    if (myParent == null) return 0;
    if (myOffsetStamp != ourStamp) {
      TreeElement e = this;
      while (e.myPrev != null && e.myOffsetStamp != ourStamp) e = e.myPrev;
      if (e.myOffsetStamp != ourStamp) {
        e.myOffsetInParent = 0;
        e.myOffsetStamp = ourStamp;
      }
      while (e != this) {
        int offset = e.myOffsetInParent + e.getTextLength();
        e = e.myNext;
        e.myOffsetInParent = offset;
        e.myOffsetStamp = ourStamp;
      }
    }
    return myOffsetInParent;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @NotNull
  @Override
  public ASTNode[] getChildren(@Nullable TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(EMPTY_ARRAY);
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    return findChildByType(type, getFirstChildNode());
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type, @Nullable ASTNode anchor) {
    for (ASTNode child = anchor; child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  @NotNull
  @Override
  public ASTNode copyElement() {
    TreeElement copy = cloneTree();
    PsiFile file = SharedImplUtil.containingFile(this);
    if (file != null) new DummyHolder(file.getManager(), getElementType().getLanguage()).getTreeElement().rawAddChild(copy, null);
    return copy;
  }

  /** A deep copy of this subtree, detached, without its PSI and user data (except the copyable data). */
  @NotNull
  protected TreeElement cloneTree() {
    TreeElement copy = (TreeElement)clone();
    copy.myParent = null;
    copy.myNext = null;
    copy.myPrev = null;
    copy.myOffsetStamp = -1;
    return copy;
  }

  /** Unlinks this node from its parent; no change event. */
  void rawRemove() {
    CompositeElement parent = myParent;
    if (myPrev == null) parent.myFirstChild = myNext;
    else myPrev.myNext = myNext;
    if (myNext == null) parent.myLastChild = myPrev;
    else myNext.myPrev = myPrev;
    myParent = null;
    myNext = null;
    myPrev = null;
    parent.invalidateCaches();
  }
}
