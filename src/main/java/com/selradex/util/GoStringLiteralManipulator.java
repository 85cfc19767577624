/*
 * Tells the platform which part of a string literal is editable.
 */
package com.selradex.util;

import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;

import org.jetbrains.annotations.NotNull;

public class GoStringLiteralManipulator implements ElementManipulator<GoStringLiteral> {
  /** Inside the quotes. */
  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull GoStringLiteral element) {
    // Length 5 ("abc" in quotes) gives 1 to 4; length 1 gives an empty range at 1.
    return new TextRange(1, Math.max(1, element.getTextLength() - 1));
  }
}
