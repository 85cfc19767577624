// Stand-in for the IDE platform's UsageInfo: one usage found, a reference.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class UsageInfo {
  private final PsiReference myReference;

  public UsageInfo(@NotNull PsiReference reference) {
    myReference = reference;
  }

  @NotNull
  public PsiElement getElement() {
    return myReference.getElement();
  }

  public int getNavigationOffset() {
    return getElement().getTextRange().getStartOffset() + myReference.getRangeInElement().getStartOffset();
  }
}
