/*
 * Makes Go postfix templates whose text users can edit. The template text is wrapped in a live
 * template for the "Go" language. Candidate expressions come from the provider's shared upward
 * walk, kept only when a given condition accepts them. Each chosen expansion is counted for usage
 * statistics before the platform runs it. The chosen expression is then bound to the EXPR
 * variable.
 */
package com.selradex.postfix;

import com.selradex.statistics.GoPostfixTemplateUsageCollector;
import com.intellij.codeInsight.template.PsiElementResult;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplate;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class GoEditablePostfixTemplate extends EditablePostfixTemplate {
  /**
   * An expression is offered only if at least one of these accepts it; with an empty array,
   * anyMatch is false and nothing is offered.
   */
  private final Condition<PsiElement>[] myConditions;

  @SafeVarargs
  protected GoEditablePostfixTemplate(@NotNull String templateId, @NotNull String templateName, @NotNull String templateText,
                                      @NotNull String example, @NotNull PostfixTemplateProvider provider,
                                      @NotNull Condition<PsiElement>... conditions) {
    super(templateId, templateName, new TemplateImpl(templateId, templateText, "Go"), example, provider);
    myConditions = conditions;
  }

  @NotNull
  @Override
  protected List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset) {
    // Builds a new selector on each call, wrapping the OR of the conditions, so the walk always
    // ends at the enclosing statement or file.
    return GoPostfixTemplateProvider.findAllExpressions(e -> Arrays.stream(myConditions).anyMatch(c -> c.value(e))).getExpressions(context, document, offset);
  }

  @Override
  protected void expandForChooseExpression(@NotNull PsiElement element, @NotNull Editor editor) {
    // Logged before delegating, so the count is recorded even if the expansion that follows
    // throws.
    GoPostfixTemplateUsageCollector.trigger(element.getProject(), getKey());
    super.expandForChooseExpression(element, editor);
  }

  /**
   * EXPR is a constant node holding the element itself; the false flag means the caret does not
   * stop on it.
   */
  @Override
  protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
    // the element itself, so that macros can read its type
    template.addVariable("EXPR", new ConstantNode(new PsiElementResult(element)), false);
  }
}
