// Stand-in for the IDE platform's ModuleRootManager: a module's one content root is its project's directory.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(@NotNull Module module) {
    myModule = module;
  }

  @NotNull
  public static ModuleRootManager getInstance(@NotNull Module module) {
    return new ModuleRootManager(module);
  }

  @NotNull
  public VirtualFile[] getContentRoots() {
    VirtualFile root = myModule.getProject().getBaseDir();
    return root != null ? new VirtualFile[]{root} : VirtualFile.EMPTY_ARRAY;
  }
}
