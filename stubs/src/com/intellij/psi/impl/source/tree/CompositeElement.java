// Stand-in for the IDE platform's CompositeElement: an inner node of a syntax tree. Its PSI comes from the
// language's ParserDefinition, created once.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeElement extends TreeElement {
  TreeElement myFirstChild;
  TreeElement myLastChild;
  private ParserDefinition myDefinition;
  private int myCachedLength = -1;
  private String myCachedText;
  private PsiElement myPsi;

  public CompositeElement(@NotNull IElementType type, @Nullable ParserDefinition definition) {
    super(type);
    myDefinition = definition;
  }

  @Nullable
  public ParserDefinition getDefinition() {
    if (myDefinition == null) myDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
    return myDefinition;
  }

  @Override
  @Nullable
  public TreeElement getFirstChildNode() {
    return myFirstChild;
  }

  @Override
  @Nullable
  public TreeElement getLastChildNode() {
    return myLastChild;
  }

  @Override
  @NotNull
  public PsiElement getPsi() {
    if (myPsi == null && !(this instanceof FileElement)) {
      if (this instanceof PsiElement) {
        myPsi = (PsiElement)this;
      }
      else {
        ParserDefinition definition = getDefinition();
        if (definition == null) throw new IllegalStateException("No parser definition for " + getElementType().getLanguage());
        myPsi = definition.createElement(this);
      }
    }
    return myPsi;
  }

  public void setPsi(@Nullable PsiElement psi) {
    myPsi = psi;
  }

  @NotNull
  @Override
  public String getText() {
    if (myCachedText == null) {
      StringBuilder sb = new StringBuilder(getTextLength());
      appendText(sb);
      myCachedText = sb.toString();
    }
    return myCachedText;
  }

  private void appendText(@NotNull StringBuilder sb) {
    if (myCachedText != null) {
      sb.append(myCachedText);
      return;
    }
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      if (child instanceof CompositeElement) ((CompositeElement)child).appendText(sb);
      else sb.append(child.getText());
    }
  }

  @Override
  public int getTextLength() {
    if (myCachedLength < 0) {
      int length = 0;
      for (TreeElement child = myFirstChild; child != null; child = child.myNext) length += child.getTextLength();
      myCachedLength = length;
    }
    return myCachedLength;
  }

  @Nullable
  @Override
  public ASTNode findLeafElementAt(int offset) {
    TreeElement element = this;
    while (element instanceof CompositeElement) {
      if (offset < 0 || offset >= element.getTextLength()) return null;
      TreeElement child = element.getFirstChildNode();
      while (child != null && offset >= child.getTextLength()) {
        offset -= child.getTextLength();
        child = child.myNext;
      }
      element = child;
    }
    return element;
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    // Does not check that anchorBefore is a child of this node, which the platform's addChild
    // asserts.
    adopt((TreeElement)child, (TreeElement)anchorBefore);
    subtreeChanged();
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    ((TreeElement)child).rawRemove();
    subtreeChanged();
  }

  @Override
  public void removeRange(@NotNull ASTNode firstNodeToRemove, @Nullable ASTNode firstNodeToKeep) {
    for (TreeElement child = (TreeElement)firstNodeToRemove; child != null && child != firstNodeToKeep; ) {
      TreeElement next = child.myNext;
      child.rawRemove();
      child = next;
    }
    subtreeChanged();
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    adopt((TreeElement)newChild, (TreeElement)oldChild);
    ((TreeElement)oldChild).rawRemove();
    subtreeChanged();
  }

  @Override
  public void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) {
    while (myFirstChild != null) myFirstChild.rawRemove();
    moveChildren(anotherParent.getFirstChildNode(), null, null);
    subtreeChanged();
  }

  private void moveChildren(@Nullable ASTNode first, @Nullable ASTNode stop, @Nullable ASTNode anchorBefore) {
    for (ASTNode child = first; child != null && child != stop; ) {
      ASTNode next = child.getTreeNext();
      adopt((TreeElement)child, (TreeElement)anchorBefore);
      child = next;
    }
  }

  /** Like rawAddChild, telling the tree the child came from (when another one) that it lost it. */
  private void adopt(@NotNull TreeElement child, @Nullable TreeElement anchorBefore) {
    CompositeElement oldParent = child.myParent;
    rawAddChild(child, anchorBefore);
    if (oldParent != null && oldParent != this) oldParent.subtreeChanged();
  }

  /** Links {@code child} (taken out of its old place) before {@code anchorBefore}, or last; no change event. */
  public void rawAddChild(@NotNull TreeElement child, @Nullable TreeElement anchorBefore) {
    if (child.myParent != null) child.rawRemove();
    child.myParent = this;
    child.myNext = anchorBefore;
    child.myPrev = anchorBefore == null ? myLastChild : anchorBefore.myPrev;
    if (child.myPrev == null) myFirstChild = child;
    else child.myPrev.myNext = child;
    if (anchorBefore == null) myLastChild = child;
    else anchorBefore.myPrev = child;
    invalidateCaches();
  }

  void invalidateCaches() {
    for (CompositeElement e = this; e != null; e = e.myParent) {
      e.myCachedLength = -1;
      e.myCachedText = null;
    }
    structureChanged();
  }

  /** Tells the file that its tree changed (the file keeps its document in sync). */
  public void subtreeChanged() {
    // Only the root's PsiFileImpl hears of the change here, after the global count is bumped; the
    // platform's subtreeChanged walks every ancestor, clearing its caches and notifying that
    // ancestor's own PSI.
    psiChanged();
    CompositeElement root = this;
    while (root.myParent != null) root = root.myParent;
    if (root.myPsi instanceof PsiFileImpl) ((PsiFileImpl)root.myPsi).subtreeChanged();
  }

  @Override
  @NotNull
  protected TreeElement cloneTree() {
    CompositeElement copy = (CompositeElement)super.cloneTree();
    copy.myFirstChild = null;
    copy.myLastChild = null;
    copy.myPsi = null;
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) copy.rawAddChild(child.cloneTree(), null);
    return copy;
  }

  @Override
  public String toString() {
    return "Element(" + getElementType() + ")";
  }
}
