// Stand-in for the IDE platform's template Expression: computes a variable's value.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Expression {
  @Nullable
  public abstract Result calculateResult(@NotNull ExpressionContext context);
}
