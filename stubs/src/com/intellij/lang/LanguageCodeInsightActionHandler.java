// Stand-in for the IDE platform's LanguageCodeInsightActionHandler: a language's handler of an editor action.
package com.intellij.lang;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public interface LanguageCodeInsightActionHandler {
  void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file);

  boolean startInWriteAction();

  boolean isValidFor(Editor editor, PsiFile file);
}
