/*
 * Collects two things from the project wizard: whether a new project is being created, and the SDK
 * picked in a chooser. When the module is set up, the chosen SDK's home path goes to the project's
 * SDK service. The subclass then finishes the module.
 */
package com.selradex.project;

import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A wizard's Go module: the SDK chosen there becomes the project's, then the builder sets the module up. */
public abstract class GoModuleBuilderBase extends ModuleBuilder {
  /**
   * Stays null unless createSdkCombo was called; in that case, setupModule leaves the project SDK
   * unchanged.
   */
  @Nullable private GoSdkChooserCombo mySdkCombo;
  private boolean myCreatingNewProject;

  protected abstract void moduleCreated(@NotNull Module module, boolean isCreatingNewProject);

  @Nullable
  @Override
  public ModuleWizardStep modifyProjectTypeStep(@NotNull SettingsStep settingsStep) {
    // Read here because setupModule runs later and has no settings step to read the flag from.
    myCreatingNewProject = settingsStep.getContext().isCreatingNewProject();
    return super.modifyProjectTypeStep(settingsStep);
  }

  @NotNull
  protected GoSdkChooserCombo createSdkCombo(@NotNull Disposable parentDisposable) {
    mySdkCombo = new GoSdkChooserCombo();
    return mySdkCombo;
  }

  @Override
  public void setupModule(@NotNull Module module) {
    if (mySdkCombo != null) {
      // nullize turns an empty home path into null before it is stored.
      GoSdkService.getInstance(module.getProject()).setSdkHomePath(StringUtil.nullize(mySdkCombo.getSdk().getHomePath()));
    }
    // Runs whether or not an SDK was set above.
    moduleCreated(module, myCreatingNewProject);
  }
}
