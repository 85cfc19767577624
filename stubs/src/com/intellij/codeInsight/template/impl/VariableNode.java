// Stand-in for the IDE platform's VariableNode: the value of another variable.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VariableNode extends Expression {
  private final String myName;

  public VariableNode(@NotNull String name, @Nullable Expression initialValue) {
    // The initial value is ignored in this stub, unlike the platform's VariableNode, which keeps
    // it.
    myName = name;
  }

  @Nullable
  @Override
  public Result calculateResult(@NotNull ExpressionContext context) {
    return context.getVariableValue(myName);
  }
}
