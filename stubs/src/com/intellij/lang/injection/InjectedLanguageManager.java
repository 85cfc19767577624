// Stand-in for the IDE platform's InjectedLanguageManager: no language is injected here.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InjectedLanguageManager {
  private static final InjectedLanguageManager ourInstance = new InjectedLanguageManager();

  @NotNull
  public static InjectedLanguageManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  @Nullable
  public List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(@NotNull PsiElement host) {
    // Always null here; the platform lists a host's injected files.
    return null;
  }
}
