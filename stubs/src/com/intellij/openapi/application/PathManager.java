// Stand-in for the IDE platform's PathManager: the config directory is the system property headless.config, else
// .headless-config in the first open project's directory.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import org.jetbrains.annotations.NotNull;

public class PathManager {
  @NotNull
  public static String getConfigPath() {
    Project[] projects = ProjectManager.getInstance().getOpenProjects();
    String dir = projects.length > 0 ? projects[0].getBasePath() : System.getProperty("user.dir");
    return System.getProperty("headless.config", dir + "/.headless-config");
  }

  @NotNull
  public static String getOptionsPath() {
    return getConfigPath() + "/options";
  }
}
