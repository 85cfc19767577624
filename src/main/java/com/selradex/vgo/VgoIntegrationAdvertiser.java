/*
 * Supplies the vgo-specific pieces of the integration advertiser for one project: the notification
 * title, whether integration is already on according to the project settings, how to turn it on,
 * and which modules count as vgo modules. Turning it on opens the vgo settings page in a dialog;
 * nothing is enabled directly here.
 */
package com.selradex.vgo;

import com.selradex.sdk.GoSdkService;
import com.selradex.tools.GoIntegrationAdvertiser;
import com.selradex.vgo.configuration.VgoConfigurable;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public class VgoIntegrationAdvertiser extends GoIntegrationAdvertiser {

  public VgoIntegrationAdvertiser(@NotNull Project project) {
    super("vgo", project);
  }

  @NotNull
  @Override
  protected String getTitle() {
    return "Go Module (vgo) Detected";
  }

  @Override
  protected void enableIntegration() {
    ShowSettingsUtil.getInstance().editConfigurable(myProject, new VgoConfigurable(myProject, true));
  }

  @Override
  protected boolean isIntegrationEnabled() {
    return VgoProjectSettings.getInstance(myProject).isIntegrationEnabled();
  }

  @Override
  protected boolean isMyModule(@NotNull Module module) {
    // Modules the Go SDK service does not count as Go modules are rejected before the filename
    // index is queried.
    if (!GoSdkService.getInstance(myProject).isGoModule(module)) return false;
    GlobalSearchScope scope = module.getModuleContentScope();
    // Only files named VgoUtil.GO_MOD inside this module's own content scope are considered; the
    // module qualifies as soon as the parent directory of any one of them passes
    // VgoUtil.isVgoModule, so one matching file among several is enough.
    for (VirtualFile goModFile : FilenameIndex.getVirtualFilesByName(myProject, VgoUtil.GO_MOD, scope)) {
      if (VgoUtil.isVgoModule(module, goModFile.getParent())) {
        return true;
      }
    }
    return false;
  }
}
