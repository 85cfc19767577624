/*
 * Postfix template that turns a reference to an error variable into an if statement that returns
 * when the variable is non-nil, as in the sample text. It differs from the expression variant only
 * in its condition and in its single added variable, VALUES.
 */
package com.selradex.postfix.reterr;

import com.selradex.editor.template.GoDefaultReturnValuesMacro;
import com.selradex.postfix.GoEditablePostfixTemplate;
import com.selradex.postfix.GoPostfixTemplateExpressionCondition;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.impl.VariableNode;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoErrorVariableNotNilReturnPostfixTemplate extends GoEditablePostfixTemplate {
  public GoErrorVariableNotNilReturnPostfixTemplate(@NotNull String name, @NotNull PostfixTemplateProvider provider) {
    super(name,
          name,
          "if $EXPR$ != nil {\n" +
          "return $VALUES$\n" +
          "}$END$",
          "if err != nil { return err }",
          provider,
          new GoPostfixTemplateExpressionCondition.GoErrorVariableReference());
  }

  @Override
  protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
    super.addTemplateVariables(element, template);
    MacroCallNode valuesExpression = new MacroCallNode(new GoDefaultReturnValuesMacro());
    valuesExpression.addParameter(new VariableNode("EXPR", null));
    // VALUES is computed from EXPR by the default-return-values macro, and with the false flag the
    // caret does not stop on it.
    template.addVariable("VALUES", valuesExpression, false);
  }
}
