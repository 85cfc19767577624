// Stand-in for the IDE platform's PsiInvalidElementAccessException.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public class PsiInvalidElementAccessException extends RuntimeException {
  public PsiInvalidElementAccessException(@Nullable PsiElement element) {
    super("Element is invalid or detached: " + element);
  }
}
