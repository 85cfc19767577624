// Stand-in for the IDE platform's CodeStyleManager: the formatter is not rebuilt, so reformatting keeps the text.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class CodeStyleManager {
  private static final CodeStyleManager ourInstance = new CodeStyleManager();

  @NotNull
  public static CodeStyleManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  @NotNull
  public PsiElement reformat(@NotNull PsiElement element) {
    return element;
  }
}
