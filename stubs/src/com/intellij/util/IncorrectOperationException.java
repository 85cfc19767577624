// Stand-in for the IDE platform's IncorrectOperationException.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

public class IncorrectOperationException extends RuntimeException {
  public IncorrectOperationException() {
  }

  public IncorrectOperationException(@Nullable String message) {
    super(message);
  }
}
