/*
 * Registers the Go postfix templates and the expression selector they share. The selector walks up
 * from the caret's element, collecting each Go expression until it meets a statement or the file,
 * so the innermost expression comes first. An optional condition then filters the list. The PSI
 * info builds a new expression by parsing the element's text with a prefix and suffix around it.
 */
package com.selradex.postfix;

import com.selradex.postfix.reterr.GoErrorExpressionNotNilReturnPostfixTemplate;
import com.selradex.postfix.reterr.GoErrorVariableNotNilReturnPostfixTemplate;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateExpressionSelector;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateExpressionSelectorBase;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplatePsiInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPostfixTemplateProvider implements PostfixTemplateProvider {
  public static final PostfixTemplatePsiInfo POSTFIX_PSI_INFO = new PostfixTemplatePsiInfo() {
    @NotNull
    @Override
    public PsiElement createExpression(@NotNull PsiElement context, @NotNull String prefix, @NotNull String suffix) {
      // Parses the joined text: prefix "(" and suffix ")" around "a + b" parse "(a + b)" as a
      // fresh expression in the context's project.
      return GoElementFactory.createExpression(context.getProject(), prefix + context.getText() + suffix);
    }
  };

  /**
   * The linked set keeps declaration order, so templates are listed as written; both reterr
   * entries are built with the same name.
   */
  private final Set<PostfixTemplate> myTemplates = new LinkedHashSet<>(List.of(
    new GoParPostfixTemplate(),
    new GoPointerPostfixTemplate(),
    new GoErrorVariableNotNilReturnPostfixTemplate("reterr", this),
    new GoErrorExpressionNotNilReturnPostfixTemplate("reterr", this)));

  @NotNull
  @Override
  public Set<PostfixTemplate> getTemplates() {
    return myTemplates;
  }

  @NotNull
  public static PostfixTemplateExpressionSelector findAllExpressions() {
    // Passes no extra condition, so every collected expression is a candidate.
    return findAllExpressions(null);
  }

  @NotNull
  public static PostfixTemplateExpressionSelector findAllExpressions(@Nullable Condition<PsiElement> condition) {
    return new PostfixTemplateExpressionSelectorBase(condition) {
      @NotNull
      @Override
      protected List<PsiElement> getNonFilteredExpressions(@NotNull PsiElement context, @NotNull Document document, int offset) {
        List<PsiElement> result = new ArrayList<>();
        // Starts with the context itself and climbs parents, skipping non-expression nodes; in
        // `f(x)` inside a statement it yields x, then the call, then stops at the statement.
        for (PsiElement e = context; e != null && !(e instanceof GoStatement) && !(e instanceof PsiFile); e = e.getParent()) {
          if (e instanceof GoExpression) result.add(e);
        }
        return result;
      }
    };
  }
}
