/*
 * Builds GoPackage objects whose import path comes from vgo module data. All three public entry
 * points pick one directory (the file's own, or the first one given), find its import path with
 * findVgoImportPath, and pass everything to the private createPackage. That method returns null
 * when the directory, the import path or the package name is missing. The import path is looked up
 * first in the vgo module that contains the directory, then among the downloaded dependencies of
 * every Go module in the project. The resulting package reports that single path whatever
 * vendoring flag is passed.
 */
package com.selradex.vgo.project;

import com.selradex.project.GoPackageFactory;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.ArrayUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoPackageFactory implements GoPackageFactory {
  @Nullable
  @Override
  public GoPackage createPackage(@NotNull GoFile file) {
    String canonicalPackageName = file.getCanonicalPackageName();
    PsiDirectory containingDirectory = file.getContainingDirectory();
    // Packages built from a single file are never marked tests-only.
    return createPackage(containingDirectory, findVgoImportPath(containingDirectory), canonicalPackageName, false);
  }

  @Nullable
  @Override
  public GoPackage createPackage(@NotNull String packageName, @NotNull PsiDirectory... directories) {
    // Only the first directory is used; any further directories are ignored.
    PsiDirectory directory = ArrayUtil.getFirstElement(directories);
    return createPackage(directory, findVgoImportPath(directory), packageName, false);
  }

  @Nullable
  @Override
  public GoPackage createPackage(@NotNull String packageName, boolean testsOnly, @NotNull PsiDirectory... directories) {
    PsiDirectory directory = ArrayUtil.getFirstElement(directories);
    return createPackage(directory, findVgoImportPath(directory), packageName, testsOnly);
  }

  @Nullable
  private static String findVgoImportPath(@Nullable PsiDirectory directory) {
    if (directory == null) {
      return null;
    }
    Project project = directory.getProject();
    // With vgo integration off, no import path is found, so every createPackage call ends in null.
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      return null;
    }
    Module module = ModuleUtilCore.findModuleForFile(directory.getVirtualFile(), project);
    if (module != null) {
      VgoModule vgoModule = VgoModulesRegistry.getInstance(project).findVgoModule(module, directory.getVirtualFile());
      if (vgoModule != null) {
        // Whatever the enclosing module returns is final, null included; the dependency search
        // below runs only when no vgo module encloses the directory.
        return vgoModule.getImportPath(directory.getVirtualFile());
      }
    }
    // Otherwise look for the directory among the downloaded dependencies of all Go modules
    for (Module goModule : GoSdkUtil.getGoModules(project)) {
      VirtualFile dependenciesRoot = VgoUtil.getDependenciesRoot(project, goModule);
      // Go modules with no dependencies root are skipped.
      if (dependenciesRoot == null) {
        continue;
      }
      for (VgoModule vgoModule : VgoModulesRegistry.getInstance(project).getModules(goModule)) {
        for (VgoDependency dependency : vgoModule.getDependencies()) {
          VirtualFile root = dependency.getRoot(dependenciesRoot);
          if (root == null) {
            continue;
          }
          // Each dependency is wrapped in a temporary VgoModule rooted at its downloaded
          // directory, with the dependency's import path and an empty map, so the same
          // getImportPath computation works for dependency sources. The first non-null path in
          // module, vgo module and dependency order wins.
          String importPath = new VgoModule(root, dependency.getImportPath(), Collections.emptyMap())
            .getImportPath(directory.getVirtualFile());
          if (importPath != null) {
            return importPath;
          }
        }
      }
    }
    return null;
  }

  @Nullable
  private static GoPackage createPackage(@Nullable PsiDirectory directory,
                                         @Nullable String importPath,
                                         @Nullable String packageName,
                                         boolean tests) {
    // A null directory, a null import path, or a null or empty package name gives no package.
    if (directory == null || importPath == null || StringUtil.isEmpty(packageName)) {
      return null;
    }
    VirtualFile directoryFile = directory.getVirtualFile();
    return new GoPackage(directory.getProject(), packageName, tests, directoryFile) {
      @NotNull
      @Override
      public String getImportPath(boolean withVendoring) {
        // The same import path is returned whether or not vendoring is requested.
        return importPath;
      }

      @NotNull
      @Override
      public Collection<String> getAllImportPaths(boolean withVendoring) {
        return Collections.singleton(importPath);
      }
    };
  }
}
