// Stand-in for the IDE platform's ProjectManager: opens directories as projects.
package com.intellij.openapi.project;

import com.intellij.openapi.project.impl.ProjectImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProjectManager {
  private static final ProjectManager ourInstance = new ProjectManager();
  private final List<Project> myOpenProjects = new ArrayList<>();

  @NotNull
  public static ProjectManager getInstance() {
    return ourInstance;
  }

  @NotNull
  public Project[] getOpenProjects() {
    return myOpenProjects.toArray(new Project[0]);
  }

  @NotNull
  public Project loadAndOpenProject(@NotNull String path) {
    Project project = new ProjectImpl(new File(path).getAbsolutePath());
    myOpenProjects.add(project);
    return project;
  }

  public void closeProject(@NotNull Project project) {
    ((ProjectImpl)project).close();
    myOpenProjects.remove(project);
  }
}
