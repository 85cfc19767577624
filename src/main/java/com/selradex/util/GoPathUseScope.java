package com.selradex.util;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public class GoPathUseScope {
  /** The files that may import the directory's package: all of them. */
  @NotNull
  public static GlobalSearchScope create(@NotNull PsiDirectory directory) {
    return GlobalSearchScope.allScope(directory.getProject());
  }
}
