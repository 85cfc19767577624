/*
 * Library settings service whose state is persisted under the GoLibraries component in
 * goLibraries.xml and obtained through ServiceManager.
 */
package com.selradex.project;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import org.jetbrains.annotations.NotNull;

@State(
  name = "GoLibraries",
  storages = @Storage("goLibraries.xml")
)
public class GoApplicationLibrariesService extends GoLibrariesService<GoLibrariesState> {
  public static GoApplicationLibrariesService getInstance() {
    return ServiceManager.getService(GoApplicationLibrariesService.class);
  }

  @NotNull
  @Override
  protected Project[] getProjectsToNotify() {
    // Changes are reported to every project that is open at the time of the call, since this state
    // belongs to no single project.
    return ProjectManager.getInstance().getOpenProjects();
  }
}
