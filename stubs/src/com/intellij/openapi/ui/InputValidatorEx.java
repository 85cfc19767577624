// Stand-in for the IDE platform's InputValidatorEx: an input validator that explains a rejected text.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InputValidatorEx extends InputValidator {
  @Nullable
  String getErrorText(@NotNull String inputString);
}
