// Stand-in for the IDE platform's PsiNavigationSupport: there is no project view to navigate in.
package com.intellij.ide.util;

import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

public class PsiNavigationSupport {
  private static final PsiNavigationSupport ourInstance = new PsiNavigationSupport();

  @NotNull
  public static PsiNavigationSupport getInstance() {
    return ourInstance;
  }

  public void navigateToDirectory(@NotNull PsiDirectory directory, boolean requestFocus) {
  }

  public boolean canNavigate(@NotNull PsiDirectory directory) {
    return directory.isValid();
  }
}
