// Stand-in for the IDE platform's AbstractElementManipulator.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractElementManipulator<T extends PsiElement> implements ElementManipulator<T> {
  @Nullable
  @Override
  public T handleContentChange(@NotNull T element, String newContent) {
    return handleContentChange(element, getRangeInElement(element), newContent);
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull T element) {
    return new TextRange(0, element.getTextLength());
  }
}
