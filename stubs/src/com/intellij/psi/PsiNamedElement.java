// Stand-in for the IDE platform's PsiNamedElement.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiNamedElement extends PsiElement {
  @Nullable
  String getName();

  PsiElement setName(@NotNull String name);
}
