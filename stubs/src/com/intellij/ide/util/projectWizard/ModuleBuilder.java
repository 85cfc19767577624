// Stand-in for the IDE platform's ModuleBuilder: a kind of module the new module wizard offers.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.module.Module;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ModuleBuilder {
  @Nullable private String myContentEntryPath;

  public abstract String getPresentableName();

  public abstract Icon getNodeIcon();

  @Nullable
  public ModuleWizardStep modifyProjectTypeStep(@NotNull SettingsStep settingsStep) {
    return null;
  }

  @Nullable
  public String getContentEntryPath() {
    return myContentEntryPath;
  }

  public void setContentEntryPath(@Nullable String path) {
    myContentEntryPath = path;
  }

  /** Called once the wizard has created the module. */
  public void setupModule(@NotNull Module module) {
  }
}
