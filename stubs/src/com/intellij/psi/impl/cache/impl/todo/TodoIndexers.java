// Stand-in for the IDE platform's TodoIndexers: which files lie in the content of an open project.
package com.intellij.psi.impl.cache.impl.todo;

import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class TodoIndexers {
  public static boolean needsTodoIndex(@NotNull VirtualFile file) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (ModuleUtilCore.findModuleForFile(file, project) != null) return true;
    }
    return false;
  }
}
