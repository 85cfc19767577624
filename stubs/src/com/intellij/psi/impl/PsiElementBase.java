// Stand-in for the IDE platform's PsiElementBase.
package com.intellij.psi.impl;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the first direct child of a given class by walking siblings from the first child; the
 * not-null variant throws IllegalStateException when none exists.
 */
public abstract class PsiElementBase extends UserDataHolderBase implements NavigatablePsiElement {
  @Nullable
  protected <T> T findChildByClass(@NotNull Class<T> aClass) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @NotNull
  protected <T> T findNotNullChildByClass(@NotNull Class<T> aClass) {
    T child = findChildByClass(aClass);
    if (child == null) throw new IllegalStateException(aClass.getSimpleName() + " expected in " + this);
    return child;
  }
}
