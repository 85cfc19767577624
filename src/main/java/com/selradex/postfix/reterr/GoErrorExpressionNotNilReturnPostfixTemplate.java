/*
 * Postfix template that wraps an error-returning Go expression in an if statement with a short
 * variable declaration and returns when the error is non-nil, producing text like the sample
 * given. The condition object limits it to expressions with an error result. After the base
 * variables are set up, three macro-driven variables are chained: DEFS is derived from EXPR, ERR
 * from DEFS, and VALUES from ERR.
 */
package com.selradex.postfix.reterr;

import com.selradex.editor.template.GoDefaultReturnValuesMacro;
import com.selradex.editor.template.GoErrorVariableDefinitionMacro;
import com.selradex.editor.template.GoNonBlankVariableMacro;
import com.selradex.postfix.GoEditablePostfixTemplate;
import com.selradex.postfix.GoPostfixTemplateExpressionCondition;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.impl.VariableNode;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoErrorExpressionNotNilReturnPostfixTemplate extends GoEditablePostfixTemplate {
  public GoErrorExpressionNotNilReturnPostfixTemplate(@NotNull String name, @NotNull PostfixTemplateProvider provider) {
    super(name,
          name,
          "if $DEFS$ := $EXPR$; $ERR$ != nil {\n" +
          "return $VALUES$\n" +
          "}$END$",
          "if err := read(); err != nil { return err }",
          provider,
          new GoPostfixTemplateExpressionCondition.GoExpressionWithErrorResult());
  }

  @Override
  protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
    super.addTemplateVariables(element, template);
    MacroCallNode defsExpression = new MacroCallNode(new GoErrorVariableDefinitionMacro());
    defsExpression.addParameter(new VariableNode("EXPR", null));
    // With the false flag the caret does not stop on DEFS, so its text comes only from the macro
    // evaluated over EXPR.
    template.addVariable("DEFS", defsExpression, false);
    MacroCallNode errExpression = new MacroCallNode(new GoNonBlankVariableMacro());
    errExpression.addParameter(new VariableNode("DEFS", null));
    template.addVariable("ERR", errExpression, false);
    MacroCallNode valuesExpression = new MacroCallNode(new GoDefaultReturnValuesMacro());
    valuesExpression.addParameter(new VariableNode("ERR", null));
    // VALUES is added last because its macro reads ERR, which in turn reads DEFS.
    template.addVariable("VALUES", valuesExpression, false);
  }
}
