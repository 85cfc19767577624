// Stand-in for the IDE platform's CompletionUtil: there are no completion copies here, so an element is its own original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CompletionUtil {
  private CompletionUtil() {
  }

  @NotNull
  public static <E extends PsiElement> E getOriginalOrSelf(@NotNull E element) {
    return element;
  }
}
