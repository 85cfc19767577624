// Stand-in for the IDE platform's CompleteSmartMacro: computes nothing.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;

import org.jetbrains.annotations.NotNull;

public class CompleteSmartMacro extends Macro {
  @Override
  public Result calculateResult(@NotNull Expression[] params, @NotNull ExpressionContext context) {
    // Unlike the platform's macro, starts no smart completion.
    return null;
  }
}
