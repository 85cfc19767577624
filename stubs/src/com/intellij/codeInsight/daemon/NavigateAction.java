// Stand-in for the IDE platform's NavigateAction: the marker is returned as it is.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class NavigateAction {
  @NotNull
  public static <T extends PsiElement> LineMarkerInfo<T> setNavigateAction(@NotNull LineMarkerInfo<T> info, @NotNull String text, @NotNull String actionId) {
    return info;
  }
}
