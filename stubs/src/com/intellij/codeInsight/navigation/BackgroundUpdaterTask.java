// Stand-in for the IDE platform's BackgroundUpdaterTask: adds found elements to an open list, run inline.
package com.intellij.codeInsight.navigation;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BackgroundUpdaterTask {
  private final Set<PsiElement> myItems = new LinkedHashSet<>();

  /**
   * Comparator ignored: items stay in insertion order, where the platform sorts them by it.
   */
  public BackgroundUpdaterTask(@Nullable Project project, @NotNull String title, @Nullable Comparator<PsiElement> comparator) {
  }

  @Nullable
  public abstract String getCaption(int size);

  public void run(@NotNull ProgressIndicator indicator) {
  }

  public boolean updateComponent(@NotNull PsiElement element) {
    myItems.add(element);
    return true;
  }

  @NotNull
  public Set<PsiElement> getItems() {
    return myItems;
  }
}
