package com.selradex.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoUtil {
  private GoUtil() {
  }

  @Nullable
  public static Module module(@NotNull PsiElement element) {
    return element instanceof PsiDirectory ? ModuleUtilCore.findModuleForFile(((PsiDirectory)element).getVirtualFile(), element.getProject())
                                           : ModuleUtilCore.findModuleForPsiElement(element);
  }
}
