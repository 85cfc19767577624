// Stand-in for the IDE platform's FilenameIndex: finds the project's files by name (walking the project directory).
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FilenameIndex {
  @NotNull
  public static Collection<VirtualFile> getVirtualFilesByName(@NotNull Project project, @NotNull String name, @NotNull GlobalSearchScope scope) {
    List<VirtualFile> result = new ArrayList<>();
    // Only files under the base directory are found, unlike the platform's index, which also
    // covers libraries.
    VirtualFile base = project.getBaseDir();
    if (base != null) VfsUtilCore.visitChildrenRecursively(base, new VirtualFileVisitor<Void>() {
      @Override
      public boolean visitFile(@NotNull VirtualFile file) {
        if (!file.isDirectory() && file.getName().equals(name) && scope.contains(file)) result.add(file);
        return true;
      }
    });
    return result;
  }
}
