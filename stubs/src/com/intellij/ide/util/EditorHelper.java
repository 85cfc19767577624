// Stand-in for the IDE platform's EditorHelper (no editor windows here).
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class EditorHelper {
  public static void openInEditor(@NotNull PsiElement element) {
  }
}
