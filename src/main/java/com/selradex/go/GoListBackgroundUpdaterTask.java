/*
 * Runs a super search for a type spec in the background. Each found spec is mapped to an element
 * and pushed into the open navigation list through updateComponent, and the caption is rebuilt
 * from the current count.
 */
package com.selradex.go;

import com.selradex.psi.GoTypeSpec;
import com.intellij.codeInsight.navigation.BackgroundUpdaterTask;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Adds the rest of a super search's results to the open list. */
public class GoListBackgroundUpdaterTask<T extends PsiElement> extends BackgroundUpdaterTask {
  private final GoTypeSpec mySpec;
  private final Function<Integer, String> myCreateTitle;
  private final GoGotoSuperHandler.GoSuperSearch mySearch;
  private final Function<GoTypeSpec, T> myGetElement;

  public GoListBackgroundUpdaterTask(@NotNull GoTypeSpec spec, @NotNull String title, @NotNull Function<Integer, String> createTitle,
                                     @NotNull GoGotoSuperHandler.GoSuperSearch search, @NotNull PsiElementListCellRenderer<PsiElement> renderer,
                                     @NotNull Function<GoTypeSpec, T> getElement) {
    super(spec.getProject(), title, null);
    mySpec = spec;
    myCreateTitle = createTitle;
    mySearch = search;
    myGetElement = getElement;
  }

  @Nullable
  @Override
  public String getCaption(int size) {
    // The caption is recomputed from the number of elements collected so far.
    return myCreateTitle.fun(size);
  }

  @Override
  public void run(@NotNull ProgressIndicator indicator) {
    mySearch.processQuery(GoGotoUtil.param(mySpec), spec -> {
      T element = myGetElement.fun(spec);
      // A spec that maps to null is skipped and the search continues. Otherwise updateComponent's
      // return decides whether the search keeps going.
      return element == null || updateComponent(element);
    });
  }
}
