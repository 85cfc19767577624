// Stand-in for the IDE platform's ConstantNode: a fixed value.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;

import org.jetbrains.annotations.NotNull;

public class ConstantNode extends Expression {
  private final Result myValue;

  public ConstantNode(@NotNull String value) {
    this(new TextResult(value));
  }

  public ConstantNode(@NotNull Result value) {
    myValue = value;
  }

  @NotNull
  @Override
  public Result calculateResult(@NotNull ExpressionContext context) {
    return myValue;
  }
}
