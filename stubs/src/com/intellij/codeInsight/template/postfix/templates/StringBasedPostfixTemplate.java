// Stand-in for the IDE platform's StringBasedPostfixTemplate: replaces the expression by a live template with $expr$.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StringBasedPostfixTemplate extends PostfixTemplateWithExpressionSelector {
  protected StringBasedPostfixTemplate(@NotNull String name, @NotNull String key, @NotNull String example,
                                       @NotNull PostfixTemplateExpressionSelector selector, @Nullable PostfixTemplateProvider provider) {
    super(name, key, example, selector, provider);
  }

  @Nullable
  public abstract String getTemplateString(@NotNull PsiElement element);

  protected PsiElement getElementToRemove(PsiElement expr) {
    return expr;
  }

  @Override
  protected final void expandForChooseExpression(@NotNull PsiElement expr, @NotNull Editor editor) {
    TextRange range = getElementToRemove(expr).getTextRange();
    editor.getDocument().deleteString(range.getStartOffset(), range.getEndOffset());
    editor.getCaretModel().moveToOffset(range.getStartOffset());
    // A null template string is not checked here; the platform shows an error hint and stops, and
    // also lets subclasses add variables via setVariables.
    TemplateImpl template = new TemplateImpl("", getTemplateString(expr), "");
    template.addVariable("expr", new ConstantNode(expr.getText()), false);
    TemplateManager.getInstance(expr.getProject()).startTemplate(editor, template);
  }
}
