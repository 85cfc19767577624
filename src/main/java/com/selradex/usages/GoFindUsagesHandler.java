/*
 * Find-usages handler for a Go element that adds nothing to the platform's FindUsagesHandler
 * behavior.
 */
package com.selradex.usages;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoFindUsagesHandler extends FindUsagesHandler {
  public GoFindUsagesHandler(@NotNull PsiElement element) {
    super(element);
  }
}
