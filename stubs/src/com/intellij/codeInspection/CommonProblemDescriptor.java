// Stand-in for the IDE platform's CommonProblemDescriptor.
package com.intellij.codeInspection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommonProblemDescriptor {
  @NotNull
  String getDescriptionTemplate();

  @Nullable
  QuickFix[] getFixes();
}
