/*
 * Project settings page for vgo that binds VgoSettingsUI to the project's VgoProjectSettings
 * service through ConfigurableBase. The dialog-mode flag is only passed through to the UI, and the
 * one-argument constructor uses false.
 */
package com.selradex.vgo.configuration;

import com.intellij.openapi.options.ConfigurableBase;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class VgoConfigurable extends ConfigurableBase<VgoSettingsUI, VgoProjectSettings> {
  private final Project myProject;
  private final boolean myDialogMode;

  public VgoConfigurable(@NotNull Project project) {
    this(project, false);
  }

  public VgoConfigurable(@NotNull Project project, boolean dialogMode) {
    super("go.vgo", "Go Module (vgo)", null);
    myProject = project;
    myDialogMode = dialogMode;
  }

  @Override
  @NotNull
  protected VgoProjectSettings getSettings() {
    return VgoProjectSettings.getInstance(myProject);
  }

  @Override
  protected VgoSettingsUI createUi() {
    return new VgoSettingsUI(myProject, myDialogMode);
  }

}
