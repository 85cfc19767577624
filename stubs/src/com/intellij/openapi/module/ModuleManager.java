// Stand-in for the IDE platform's ModuleManager: a project has one module, its base directory.
package com.intellij.openapi.module;

import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public class ModuleManager {
  private final Module myModule;

  public ModuleManager(@NotNull Project project) {
    myModule = new ModuleImpl(project);
  }

  @NotNull
  public static ModuleManager getInstance(@NotNull Project project) {
    return project.getService(ModuleManager.class);
  }

  @NotNull
  public Module[] getModules() {
    return new Module[]{myModule};
  }

  private static class ModuleImpl extends ComponentManagerImpl implements Module {
    private final Project myProject;

    ModuleImpl(@NotNull Project project) {
      super("module");
      myProject = project;
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    /**
     * The project scope serves as the content scope, unlike the platform's scope of one module's
     * content.
     */
    @NotNull
    @Override
    public GlobalSearchScope getModuleContentScope() {
      return GlobalSearchScope.projectScope(myProject);
    }
  }
}
