// Stand-in for the IDE platform's SyntaxTraverser: inert, as only the code style preview (not shown here) walks with it.
package com.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SyntaxTraverser<T> {
  @NotNull
  public static SyntaxTraverser<PsiElement> psiTraverser() {
    return new SyntaxTraverser<>();
  }

  @NotNull
  public SyntaxTraverser<T> withRoot(@NotNull T root) {
    return this;
  }

  @NotNull
  public <C> List<C> filter(@NotNull Class<C> type) {
    return List.of();
  }
}
