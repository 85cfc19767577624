// Stand-in for the IDE platform's ProjectManager: opens directories as projects (creating the project components, then
// running the startup activities); closing the last one saves and forgets the application's states, as quitting would.
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.startup.StartupActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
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
    components(project).forEach(ProjectComponent::projectOpened);
    for (StartupActivity activity : StartupActivity.POST_STARTUP_ACTIVITY.getExtensionList()) {
      activity.runActivity(project);
    }
    return project;
  }

  public void closeProject(@NotNull Project project) {
    components(project).forEach(ProjectComponent::projectClosed);
    ((ProjectImpl)project).saveStates();
    ComponentManagerImpl application = (ComponentManagerImpl)ApplicationManager.getApplication();
    if (myOpenProjects.size() == 1) {
      application.saveStates();
      application.dropStates();
    }
    myOpenProjects.remove(project);
  }

  /** The project components plugin.xml declares, created as needed. */
  @NotNull
  private static List<ProjectComponent> components(@NotNull Project project) {
    List<ProjectComponent> result = new ArrayList<>();
    for (Element e : PluginXml.getElements("project-components")) {
      result.add((ProjectComponent)((ProjectImpl)project).getInstance(e));
    }
    return result;
  }
}
