/*
 * Small helpers for modules, search scopes and package membership of Go PSI.
 */
package com.selradex.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.selradex.psi.GoFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoUtil {
  @Nullable
  public static Module module(@NotNull PsiElement element) {
    // A directory is looked up through its virtual file, and other elements through the platform's
    // element lookup. Either may give null.
    return element instanceof PsiDirectory ? ModuleUtilCore.findModuleForFile(((PsiDirectory)element).getVirtualFile(), element.getProject())
                                           : ModuleUtilCore.findModuleForPsiElement(element);
  }

  @NotNull
  public static GlobalSearchScope moduleScopeWithoutLibraries(@NotNull Project project, @NotNull Module module) {
    return module.getModuleContentScope();
  }

  public static boolean inSamePackage(@NotNull PsiFile a, @NotNull PsiFile b) {
    // Both files must be Go files in the same directory with the same package name; two null
    // parents count as equal.
    return a instanceof GoFile && b instanceof GoFile && Objects.equals(a.getParent(), b.getParent()) &&
           Objects.equals(((GoFile)a).getPackageName(), ((GoFile)b).getPackageName());
  }

  /** Names the go tool skips: those starting with "_" or ".". */
  public static boolean fileToIgnore(@NotNull CharSequence name) {
    // The empty name is never ignored; "_x.go" and ".hidden" are.
    return name.length() > 0 && (name.charAt(0) == '_' || name.charAt(0) == '.');
  }

  @NotNull
  public static GlobalSearchScope goPathResolveScope(@NotNull PsiElement context) {
    // Resolves against the whole project scope, libraries included, whatever the context element.
    return GlobalSearchScope.allScope(context.getProject());
  }
}
