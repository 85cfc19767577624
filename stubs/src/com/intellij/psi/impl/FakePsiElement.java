// Stand-in for the IDE platform's FakePsiElement: a PSI element outside any tree.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A PSI element with no children, siblings, text or range, whose language, containing file and
 * validity come from its parent; with no parent it has language ANY, no file and counts as valid.
 */
public abstract class FakePsiElement extends PsiElementBase implements PsiNamedElement {
  @Override
  @Nullable
  public abstract PsiElement getParent();

  @Override
  @Nullable
  public ASTNode getNode() {
    return null;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    PsiElement parent = getParent();
    return parent == null ? Language.ANY : parent.getLanguage();
  }

  @Override
  @Nullable
  public PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  @Nullable
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  @Nullable
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  @Nullable
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  @Nullable
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  @Nullable
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public int getStartOffsetInParent() {
    return 0;
  }

  @Override
  public int getTextLength() {
    return 0;
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  @Override
  @Nullable
  public String getText() {
    return null;
  }

  @Nullable
  @Override
  public PsiElement findElementAt(int offset) {
    return null;
  }

  @Override
  public boolean isValid() {
    PsiElement parent = getParent();
    return parent == null || parent.isValid();
  }

  @Override
  @NotNull
  public PsiElement setName(@NotNull String name) {
    return this;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
