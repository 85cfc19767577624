/*
 * Completes a return statement that supplies fewer values than its enclosing function's result
 * list. It keeps the existing expressions, appends default-value text for each missing result
 * type, and swaps in a newly built statement.
 */
package com.selradex.quickfix;

import com.selradex.completion.GoReturnCompletionContributor;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoAddMissingReturnValuesQuickFix extends LocalQuickFixBase {
  public static final String NAME = "Add missing return values";

  public GoAddMissingReturnValuesQuickFix() {
    super(NAME);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // The element may be stale or of another kind by the time the fix runs, so both are checked
    // before casting.
    if (!(element instanceof GoReturnStatement) || !element.isValid()) return;

    GoReturnStatement returnStatement = (GoReturnStatement)element;
    // Finds the nearest enclosing signature owner; a missing owner or one without a result type
    // leaves the statement unchanged.
    GoSignatureOwner func = PsiTreeUtil.getParentOfType(returnStatement, GoSignatureOwner.class);
    GoType resultType = func != null ? func.getResultType() : null;
    if (resultType == null) return;

    List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(resultType);
    List<GoExpression> expressionList = returnStatement.getExpressionList();
    // Nothing to add when the statement already has as many values as results, or more.
    if (expressionList.size() >= types.size()) return;

    // For results (int, string, error) and "return x", subList(1, 3) asks only for values of
    // string and error.
    List<String> missingExpressions =
      GoReturnCompletionContributor.getReturnValues(types.subList(expressionList.size(), types.size()));

    // Existing expressions are kept verbatim and in order, followed by the generated ones, then
    // joined with ", ".
    List<String> expressionTextList =
      ContainerUtil.concat(ContainerUtil.map(expressionList, expression -> expression.getText()), missingExpressions);
    returnStatement.replace(GoElementFactory.createReturnStatement(project, StringUtil.join(expressionTextList, ", ")));
  }
}
