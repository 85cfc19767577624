// Stand-in for the IDE platform's PsiFileFactory: makes non-physical files from text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LightVirtualFile;

import org.jetbrains.annotations.NotNull;

public class PsiFileFactory {
  private final PsiManager myManager;

  private PsiFileFactory(@NotNull PsiManager manager) {
    myManager = manager;
  }

  @NotNull
  public static PsiFileFactory getInstance(@NotNull Project project) {
    // Makes a new factory on each call, whereas the platform returns one service for each project.
    return new PsiFileFactory(PsiManager.getInstance(project));
  }

  @NotNull
  public PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    FileViewProvider provider = new FileViewProvider(myManager, new LightVirtualFile(name, text), false);
    provider.setLanguage(language);
    return provider.getPsi();
  }
}
