// Stand-in for the IDE platform's PsiElement. The defaults work over getNode(), so node-backed elements share them.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  @Nullable
  ASTNode getNode();

  @NotNull
  default Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null) throw new PsiInvalidElementAccessException(this);
    return file.getProject();
  }

  @NotNull
  default Language getLanguage() {
    return getNode().getElementType().getLanguage();
  }

  @Nullable
  default PsiManager getManager() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getManager();
  }

  @NotNull
  default PsiElement[] getChildren() {
    return SharedImplUtil.psiChildren(getNode(), false);
  }

  @Nullable
  default PsiElement getParent() {
    return SharedImplUtil.psi(getNode().getTreeParent());
  }

  @Nullable
  default PsiElement getFirstChild() {
    return SharedImplUtil.psi(getNode().getFirstChildNode());
  }

  @Nullable
  default PsiElement getLastChild() {
    return SharedImplUtil.psi(getNode().getLastChildNode());
  }

  @Nullable
  default PsiElement getNextSibling() {
    return SharedImplUtil.psi(getNode().getTreeNext());
  }

  @Nullable
  default PsiElement getPrevSibling() {
    return SharedImplUtil.psi(getNode().getTreePrev());
  }

  @Nullable
  default PsiFile getContainingFile() {
    return SharedImplUtil.containingFile(getNode());
  }

  @NotNull
  default TextRange getTextRange() {
    return getNode().getTextRange();
  }

  default int getStartOffsetInParent() {
    return getNode().getStartOffsetInParent();
  }

  default int getTextLength() {
    return getNode().getTextLength();
  }

  default int getTextOffset() {
    return getNode().getStartOffset();
  }

  @NotNull
  default String getText() {
    return getNode().getText();
  }

  @Nullable
  default PsiElement findElementAt(int offset) {
    ASTNode leaf = getNode().findLeafElementAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  @Nullable
  default PsiReference findReferenceAt(int offset) {
    return SharedImplUtil.findReferenceAt(this, offset);
  }

  default void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @NotNull
  default PsiElement copy() {
    return getNode().copyElement().getPsi();
  }

  @NotNull
  default PsiElement add(@NotNull PsiElement element) {
    return SharedImplUtil.addRange(this, element, element, null, true);
  }

  @NotNull
  default PsiElement addRange(@NotNull PsiElement first, @NotNull PsiElement last) {
    return SharedImplUtil.addRange(this, first, last, null, true);
  }

  @NotNull
  default PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, @Nullable PsiElement anchor) {
    return SharedImplUtil.addRange(this, first, last, anchor, true);
  }

  default void delete() {
    ASTNode parent = getNode().getTreeParent();
    if (parent == null) throw new PsiInvalidElementAccessException(this);
    parent.removeChild(getNode());
  }

  default void deleteChildRange(@NotNull PsiElement first, @NotNull PsiElement last) {
    getNode().removeRange(first.getNode(), last.getNode().getTreeNext());
  }

  @NotNull
  default PsiElement replace(@NotNull PsiElement newElement) {
    ASTNode parent = getNode().getTreeParent();
    if (parent == null) throw new PsiInvalidElementAccessException(this);
    ASTNode copy = newElement.getNode().copyElement();
    parent.replaceChild(getNode(), copy);
    return copy.getPsi();
  }

  default boolean isValid() {
    return SharedImplUtil.isValid(getNode());
  }

  default boolean isWritable() {
    // Always true in this stub, whereas the platform's elements report false when their containing
    // file is read-only.
    return true;
  }

  default boolean isPhysical() {
    PsiFile file = getContainingFile();
    return file != null && file.isPhysical();
  }

  @Nullable
  default PsiReference getReference() {
    return null;
  }

  @NotNull
  default PsiReference[] getReferences() {
    PsiReference reference = getReference();
    return reference == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{reference};
  }

  /** Icons are blank here. */
  @Nullable
  default Icon getIcon(int flags) {
    return null;
  }

  @NotNull
  default SearchScope getUseScope() {
    // Always the project's whole scope in this stub, whereas the platform asks its resolve scope
    // manager, which can narrow the use scope for each element.
    return GlobalSearchScope.allScope(getProject());
  }

  default boolean textMatches(@NotNull CharSequence text) {
    return getText().contentEquals(text);
  }

  default boolean textMatches(@NotNull PsiElement element) {
    return getText().equals(element.getText());
  }

  default boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  default boolean isEquivalentTo(@Nullable PsiElement another) {
    return this == another;
  }
}
