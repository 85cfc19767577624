// Stand-in for the IDE platform's MacroCallNode: a macro applied to parameter expressions.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MacroCallNode extends Expression {
  private final Macro myMacro;
  private final List<Expression> myParameters = new ArrayList<>();

  public MacroCallNode(@NotNull Macro macro) {
    myMacro = macro;
  }

  public void addParameter(@NotNull Expression parameter) {
    myParameters.add(parameter);
  }

  @Nullable
  @Override
  public Result calculateResult(@NotNull ExpressionContext context) {
    return myMacro.calculateResult(myParameters.toArray(new Expression[0]), context);
  }
}
