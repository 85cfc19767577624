// Stand-in for the IDE platform's template Macro: a function of its parameters and the template's context.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Macro {
  @Nullable
  public abstract Result calculateResult(@NotNull Expression[] params, @NotNull ExpressionContext context);
}
