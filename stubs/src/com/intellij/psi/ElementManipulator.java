// Stand-in for the IDE platform's ElementManipulator: changes the text value inside an element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

public interface ElementManipulator<T extends PsiElement> {
  @NotNull
  TextRange getRangeInElement(@NotNull T element);
}
