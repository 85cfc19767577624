// Stand-in for the IDE platform's ScopeOptimizer: narrows the use scope of an element for searches.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ScopeOptimizer {
  @Nullable
  SearchScope getRestrictedUseScope(@NotNull PsiElement element);
}
