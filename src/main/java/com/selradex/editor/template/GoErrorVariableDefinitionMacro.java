/*
 * A live template macro that builds the left-hand names for assigning a call's results, naming
 * just one error result.
 */
package com.selradex.editor.template;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.PsiElementResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoErrorVariableDefinitionMacro extends Macro {
  @Nullable
  @Override
  public Result calculateResult(@NotNull Expression[] params, @NotNull ExpressionContext context) {
    Result expression = params[0].calculateResult(context);
    PsiElement element = expression instanceof PsiElementResult ? ((PsiElementResult)expression).getElement() : null;
    // Without a PSI expression as its argument, the macro gives no result.
    if (!(element instanceof GoExpression)) return null;
    List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(((GoExpression)element).getGoType(null));
    // `_` for every result but the last error, which gets `err`, new in the if statement's scope
    List<String> names = new ArrayList<>(Collections.nCopies(types.size(), "_"));
    // Scans from the last result backward to the nearest error type. For (int, error, string),
    // index 2 is skipped and index 1 matches, giving "_, err, _".
    int i = types.size() - 1;
    while (i >= 0 && !GoTypeUtil.isError(types.get(i))) i--;
    // With no error-typed result, every name stays _.
    if (i >= 0) names.set(i, "err");
    return new TextResult(String.join(", ", names));
  }
}
