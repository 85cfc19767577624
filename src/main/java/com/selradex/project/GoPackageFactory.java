package com.selradex.project;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the packages of files and directories (com.selradex.packageFactory); null leaves it to the next factory or to the plain package. */
public interface GoPackageFactory {
  ExtensionPointName<GoPackageFactory> EP_NAME = ExtensionPointName.create("com.selradex.packageFactory");

  @Nullable
  GoPackage createPackage(@NotNull GoFile file);

  @Nullable
  GoPackage createPackage(@NotNull String packageName, @NotNull PsiDirectory... directories);

  @Nullable
  GoPackage createPackage(@NotNull String packageName, boolean testsOnly, @NotNull PsiDirectory... directories);
}
