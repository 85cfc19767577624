/*
 * A live template macro that fills a return statement with one value per result of the enclosing
 * signature owner, joined by commas.
 */
package com.selradex.editor.template;

import com.selradex.completion.GoReturnCompletionContributor;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDefaultReturnValuesMacro extends Macro {
  @Nullable
  @Override
  public Result calculateResult(@NotNull Expression[] params, @NotNull ExpressionContext context) {
    // The first argument is an optional error expression; if it yields a result, that replaces the
    // default for each error-typed result.
    Result error = params[0].calculateResult(context);
    GoSignatureOwner function = PsiTreeUtil.getParentOfType(context.getPsiElementAtStartOffset(), GoSignatureOwner.class);
    // Outside any signature owner the macro gives no result.
    if (function == null) return null;
    List<String> values = new ArrayList<>();
    for (GoType type : GoTypeUtil.getListOfTypesFromTypeList(GoPsiImplUtil.getResultType(function.getSignature(), function))) {
      // For results (int, error) with err supplied, this gives the default that getReturnValues
      // computes for int, then err.
      values.addAll(error != null && GoTypeUtil.isError(type) ? List.of(error.toString()) : GoReturnCompletionContributor.getReturnValues(List.of(type)));
    }
    // A signature with no results yields the empty string.
    return new TextResult(String.join(", ", values));
  }
}
