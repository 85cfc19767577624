// Stand-in for the IDE platform's project: a directory opened as a project.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectImpl extends ComponentManagerImpl implements Project {
  private final String myBasePath;

  public ProjectImpl(@NotNull String basePath) {
    super("project");
    myBasePath = basePath;
  }

  @NotNull
  @Override
  public String getName() {
    return new File(myBasePath).getName();
  }

  @NotNull
  @Override
  public String getBasePath() {
    return myBasePath;
  }

  @Nullable
  @Override
  public VirtualFile getBaseDir() {
    return LocalFileSystem.getInstance().findFileByPath(myBasePath);
  }

  @NotNull
  @Override
  protected String getStateDirectory() {
    return PathManager.getConfigPath() + "/projects/" + getName();
  }

  @Override
  public String toString() {
    return "Project " + myBasePath;
  }
}
