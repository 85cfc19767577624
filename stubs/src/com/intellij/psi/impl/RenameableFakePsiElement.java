// Stand-in for the IDE platform's RenameableFakePsiElement.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the parent given at construction, possibly null, as the parent.
 */
public abstract class RenameableFakePsiElement extends FakePsiElement {
  private final PsiElement myParent;

  protected RenameableFakePsiElement(@Nullable PsiElement parent) {
    myParent = parent;
  }

  @Override
  @Nullable
  public PsiElement getParent() {
    return myParent;
  }

  @Nullable
  public abstract String getTypeName();

  @Nullable
  public abstract Icon getIcon();
}
