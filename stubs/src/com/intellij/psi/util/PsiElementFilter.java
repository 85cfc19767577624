// Stand-in for the IDE platform's PsiElementFilter.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface PsiElementFilter {
  boolean isAccepted(@NotNull PsiElement element);
}
