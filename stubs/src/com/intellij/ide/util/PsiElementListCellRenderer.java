// Stand-in for the IDE platform's PsiElementListCellRenderer: the text of an element in a list.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public abstract class PsiElementListCellRenderer<T extends PsiElement> {
  public abstract String getElementText(T element);

  @Nullable
  protected abstract String getContainerText(T element, String name);

  @Nullable
  public String getText(T element) {
    String container = getContainerText(element, getElementText(element));
    return getElementText(element) + (container != null ? " " + container : "");
  }
}
