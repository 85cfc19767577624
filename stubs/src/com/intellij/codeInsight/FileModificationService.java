// Stand-in for the IDE platform's FileModificationService: every file is writable.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class FileModificationService {
  private static final FileModificationService ourInstance = new FileModificationService();

  @NotNull
  public static FileModificationService getInstance() {
    return ourInstance;
  }

  public boolean preparePsiElementsForWrite(@NotNull PsiElement... elements) {
    return true;
  }
}
