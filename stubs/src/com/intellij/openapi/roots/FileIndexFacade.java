// Stand-in for the IDE platform's FileIndexFacade: nothing is excluded.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class FileIndexFacade {
  private static final FileIndexFacade ourInstance = new FileIndexFacade();

  @NotNull
  public static FileIndexFacade getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public boolean isExcludedFile(@NotNull VirtualFile file) {
    // Always false; the platform checks the project's excluded roots.
    return false;
  }
}
