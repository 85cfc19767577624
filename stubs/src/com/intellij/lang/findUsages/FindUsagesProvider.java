// Stand-in for the IDE platform's FindUsagesProvider: which elements of a language Find Usages accepts, and their names.
package com.intellij.lang.findUsages;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface FindUsagesProvider {
  boolean canFindUsagesFor(@NotNull PsiElement element);

  @NotNull
  String getType(@NotNull PsiElement element);

  @NotNull
  String getDescriptiveName(@NotNull PsiElement element);
}
