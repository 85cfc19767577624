// Stand-in for the IDE platform's GlobalSearchScopesCore.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

/**
 * Directory scopes test ancestry: with subdirectories, files strictly below the directory;
 * otherwise, its direct children only.
 */
public class GlobalSearchScopesCore {
  @NotNull
  public static GlobalSearchScope directoryScope(@NotNull PsiDirectory directory, boolean withSubdirectories) {
    return directoryScope(directory.getProject(), directory.getVirtualFile(), withSubdirectories);
  }

  @NotNull
  public static GlobalSearchScope directoryScope(@NotNull Project project, @NotNull VirtualFile directory, boolean withSubdirectories) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return withSubdirectories ? VfsUtilCore.isAncestor(directory, file, true) : directory.equals(file.getParent());
      }
    };
  }
}
