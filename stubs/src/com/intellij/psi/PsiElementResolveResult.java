// Stand-in for the IDE platform's PsiElementResolveResult.
package com.intellij.psi;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * No equals here, unlike the platform class, so two results for one element differ.
 */
public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;

  public PsiElementResolveResult(@NotNull PsiElement element) {
    myElement = element;
  }

  @NotNull
  public static ResolveResult[] createResults(@NotNull PsiElement... elements) {
    return createResults(Arrays.asList(elements));
  }

  @NotNull
  public static ResolveResult[] createResults(@NotNull Collection<? extends PsiElement> elements) {
    return elements.stream().map(PsiElementResolveResult::new).toArray(ResolveResult[]::new);
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public String toString() {
    return "PsiElementResolveResult(" + myElement + ")";
  }
}
