package com.selradex.psi.impl;

import com.selradex.psi.GoParenthesesExpr;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoPsiUtil {
  private GoPsiUtil() {
  }

  /** The element, or the outermost parentheses wrapping it; its getParent() is the first non-parentheses parent. */
  @NotNull
  public static PsiElement skipParens(@NotNull PsiElement element) {
    while (element.getParent() instanceof GoParenthesesExpr) {
      element = element.getParent();
    }
    return element;
  }
}
