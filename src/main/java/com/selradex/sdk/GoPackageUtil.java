package com.selradex.sdk;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPackageUtil {
  /** The package names of the directory's buildable Go files, test files included. */
  @NotNull
  public static Set<String> getAllPackagesInDirectory(@Nullable PsiDirectory dir, @Nullable Module module, boolean trimTestSuffix) {
    Set<String> result = new LinkedHashSet<>();
    for (PsiFile file : dir != null ? dir.getFiles() : PsiFile.EMPTY_ARRAY) {
      if (file instanceof GoFile && GoPsiImplUtil.allowed(file, file, module)) {
        ContainerUtil.addIfNotNull(result, trimTestSuffix ? ((GoFile)file).getCanonicalPackageName() : ((GoFile)file).getPackageName());
      }
    }
    return result;
  }

  /** The package a resolve result stands for: a package's PSI wrapper, or a directory resolved by an import. */
  @Nullable
  public static GoPackage unwrapGoPackage(@Nullable PsiElement element) {
    if (element instanceof GoPackage.GoPomTargetPsiElement) return ((GoPackage.GoPomTargetPsiElement)element).getTarget();
    return element instanceof PsiDirectory ? ContainerUtil.getFirstItem(GoPackage.in((PsiDirectory)element, (Module)null)) : null;
  }
}
