// Stand-in for the IDE platform's CompletionUtil: an element is taken as its own original.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CompletionUtil {
  @NotNull
  public static <E extends PsiElement> E getOriginalOrSelf(@NotNull E element) {
    return element;
  }
}
