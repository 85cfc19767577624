// Stand-in for the IDE platform's PsiElementBaseIntentionAction: an intention on the element at the caret.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiElementBaseIntentionAction extends BaseIntentionAction {
  @Override
  public final void invoke(@NotNull Project project, @Nullable Editor editor, @NotNull PsiFile file) throws IncorrectOperationException {
    PsiElement element = editor == null ? null : file.findElementAt(editor.getCaretModel().getOffset());
    if (element != null) invoke(project, editor, element);
  }

  public abstract void invoke(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element) throws IncorrectOperationException;

  @Override
  public final boolean isAvailable(@NotNull Project project, @Nullable Editor editor, @NotNull PsiFile file) {
    PsiElement element = editor == null ? null : file.findElementAt(editor.getCaretModel().getOffset());
    return element != null && isAvailable(project, editor, element);
  }

  public abstract boolean isAvailable(@NotNull Project project, @Nullable Editor editor, @NotNull PsiElement element);
}
