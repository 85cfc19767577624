// Stand-in for the IDE platform's PsiElementPattern: a condition on a PSI element, its parent and the leaf before it.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  private final Predicate<PsiElement> myCondition;

  PsiElementPattern(@NotNull Predicate<PsiElement> condition) {
    myCondition = condition;
  }

  @Override
  public boolean accepts(@Nullable Object o) {
    return o instanceof PsiElement && myCondition.test((PsiElement)o);
  }

  @NotNull
  public Capture<T> withParent(@NotNull ElementPattern<? extends PsiElement> parent) {
    return new Capture<>(e -> myCondition.test(e) && parent.accepts(e.getParent()));
  }

  @NotNull
  public Capture<T> afterLeaf(@NotNull String text) {
    return new Capture<>(e -> {
      // Skips only whitespace leaves before comparing the text, whereas the platform's afterLeaf
      // also skips comments, empty elements and error elements.
      PsiElement prev = PsiTreeUtil.prevLeaf(e);
      while (prev instanceof PsiWhiteSpace) prev = PsiTreeUtil.prevLeaf(prev);
      return myCondition.test(e) && prev != null && prev.textMatches(text);
    });
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern<T> {
    Capture(@NotNull Predicate<PsiElement> condition) {
      super(condition);
    }
  }
}
