// Stand-in for the IDE platform's DefinitionsScopedSearch: only its parameters.
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Search parameters hold only the searched element.
 */
public class DefinitionsScopedSearch {
  public static class SearchParameters {
    private final PsiElement myElement;

    public SearchParameters(@NotNull PsiElement element) {
      myElement = element;
    }

    @NotNull
    public PsiElement getElement() {
      return myElement;
    }
  }
}
