/*
 * Offers "Introduce local variable" as a quick fix or intention on an expression. It selects the
 * expression's text range in the editor and then runs the introduce-variable handler over that
 * selection. The static invoke can also be called directly with any element.
 */
package com.selradex.quickfix;

import com.selradex.psi.GoExpression;
import com.selradex.refactor.introduce.GoIntroduceVariableHandler;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAddLocalVarForExpressionQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public static final String NAME = "Introduce local variable";

  public GoAddLocalVarForExpressionQuickFix(@Nullable GoExpression element) {
    super(element);
  }

  @NotNull
  @Override
  public String getText() {
    return NAME;
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return NAME;
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile file,
                     @Nullable Editor editor,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    // Without an editor there is no selection to set, so nothing happens; elements that are not
    // expressions are ignored as well.
    if (startElement instanceof GoExpression && editor != null) {
      invoke(project, editor, startElement);
    }
  }
  
  public static void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    GoIntroduceVariableHandler handler = new GoIntroduceVariableHandler(false);
    // The handler works from the editor's selection, so the selection must cover the element
    // before the handler is invoked.
    editor.getSelectionModel().setSelection(element.getTextRange().getStartOffset(), element.getTextRange().getEndOffset());
    handler.invoke(project, editor, element.getContainingFile(), null);
  }
}
