// Stand-in for the IDE platform's PlatformPatterns: patterns on PSI elements by class or element type.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class PlatformPatterns {
  @NotNull
  public static PsiElementPattern.Capture<PsiElement> psiElement() {
    return new PsiElementPattern.Capture<>(e -> true);
  }

  @NotNull
  public static PsiElementPattern.Capture<PsiElement> psiElement(@NotNull IElementType type) {
    return new PsiElementPattern.Capture<>(e -> e.getNode().getElementType() == type);
  }

  @NotNull
  public static <T extends PsiElement> PsiElementPattern.Capture<T> psiElement(@NotNull Class<T> aClass) {
    return new PsiElementPattern.Capture<>(aClass::isInstance);
  }
}
