// Stand-in for the IDE platform's UsageInfo: one usage found, a reference.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];
  private final PsiReference myReference;

  public UsageInfo(@NotNull PsiReference reference) {
    myReference = reference;
  }

  /**
   * Never null in this stub, unlike the platform's UsageInfo, whose element may be null.
   */
  @NotNull
  public PsiElement getElement() {
    return myReference.getElement();
  }

  @NotNull
  public PsiReference getReference() {
    return myReference;
  }

  public int getNavigationOffset() {
    return getElement().getTextRange().getStartOffset() + myReference.getRangeInElement().getStartOffset();
  }
}
