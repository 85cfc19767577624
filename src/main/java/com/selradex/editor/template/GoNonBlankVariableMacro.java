/*
 * A live template macro that picks the first name other than _ from a comma-separated name list.
 */
package com.selradex.editor.template;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoNonBlankVariableMacro extends Macro {
  @Nullable
  @Override
  public Result calculateResult(@NotNull Expression[] params, @NotNull ExpressionContext context) {
    Result names = params[0].calculateResult(context);
    // "_, err" gives err. "_, _" or a missing argument result gives no result, because the list is
    // split on the exact ", " separator.
    return names == null ? null : Arrays.stream(names.toString().split(", ")).filter(n -> !n.equals("_")).findFirst().map(TextResult::new).orElse(null);
  }
}
