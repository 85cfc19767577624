// Stand-in for the IDE platform's InputValidator: decides whether an input dialog may accept the text.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

public interface InputValidator {
  boolean checkInput(@NotNull String inputString);

  boolean canClose(@NotNull String inputString);
}
