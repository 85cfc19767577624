// Stand-in for the IDE platform's PostfixTemplateWithExpressionSelector; of several expressions it takes the outermost.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PostfixTemplateWithExpressionSelector extends PostfixTemplate {
  private final PostfixTemplateExpressionSelector mySelector;

  protected PostfixTemplateWithExpressionSelector(@NotNull String name, @NotNull String key, @NotNull String example,
                                                  @NotNull PostfixTemplateExpressionSelector selector, @Nullable PostfixTemplateProvider provider) {
    super(name, key, example, provider);
    mySelector = selector;
  }

  @Override
  public boolean isApplicable(@NotNull PsiElement context, @NotNull Document document, int offset) {
    return !mySelector.getExpressions(context, document, offset).isEmpty();
  }

  @Override
  public void expand(@NotNull PsiElement context, @NotNull Editor editor) {
    // With several candidates this stub takes the last one at once, where the platform shows a
    // popup for the user to choose.
    PsiElement expression = ContainerUtil.getLastItem(mySelector.getExpressions(context, editor.getDocument(), editor.getCaretModel().getOffset()));
    if (expression != null) prepareAndExpandForChooseExpression(expression, editor);
  }

  protected void prepareAndExpandForChooseExpression(@NotNull PsiElement expression, @NotNull Editor editor) {
    expandForChooseExpression(expression, editor);
  }

  protected abstract void expandForChooseExpression(@NotNull PsiElement expression, @NotNull Editor editor);
}
