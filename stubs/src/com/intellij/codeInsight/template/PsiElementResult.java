// Stand-in for the IDE platform's PsiElementResult: an element as a value; its text is the element's text.
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class PsiElementResult implements Result {
  private final PsiElement myElement;

  public PsiElementResult(@NotNull PsiElement element) {
    myElement = element;
  }

  @NotNull
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public String toString() {
    return myElement.getText();
  }
}
