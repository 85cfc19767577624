/*
 * Stores project-level library settings in goLibraries.xml. Each setter goes through update, so
 * the project's resolve caches are dropped after every change.
 */
package com.selradex.project;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

@State(name = "GoLibraries", storages = @Storage("goLibraries.xml"))
public class GoProjectLibrariesService extends GoLibrariesService<GoProjectLibrariesState> {
  @NotNull private final Project myProject;

  public GoProjectLibrariesService(@NotNull Project project) {
    myProject = project;
    // Replaces the base class's default state with the project subclass, so that getState and
    // loadState carry the two extra flags.
    myState = new GoProjectLibrariesState();
  }

  @NotNull
  public static GoProjectLibrariesService getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GoProjectLibrariesService.class);
  }

  public boolean isUseGoPathFromSystemEnvironment() {
    return myState.isUseGoPathFromSystemEnvironment();
  }

  public void setUseGoPathFromSystemEnvironment(boolean use) {
    update(() -> myState.setUseGoPathFromSystemEnvironment(use));
  }

  public boolean isIndexEntireGopath() {
    return myState.isIndexEntireGopath();
  }

  public void setIndexEntireGopath(boolean indexEntireGopath) {
    update(() -> myState.setIndexEntireGopath(indexEntireGopath));
  }

  @NotNull
  @Override
  protected Project[] getProjectsToNotify() {
    // Only this project's caches are dropped when a setting changes.
    return new Project[]{myProject};
  }
}
