// Stand-in for the IDE platform's ElementManipulator: changes the text value inside an element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ElementManipulator<T extends PsiElement> {
  @Nullable
  T handleContentChange(@NotNull T element, @NotNull TextRange range, String newContent);

  @Nullable
  T handleContentChange(@NotNull T element, String newContent);

  @NotNull
  TextRange getRangeInElement(@NotNull T element);
}
