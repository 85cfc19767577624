// Stand-in for the IDE platform's SmartPsiElementPointer.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> {
  @Nullable
  E getElement();
}
