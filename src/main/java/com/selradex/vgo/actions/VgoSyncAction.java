/*
 * Context action that asks a module's vgo status tracker to update dependencies for a go.mod file.
 * update hides the action unless vgo integration is enabled for the project and the context file
 * is named go.mod. actionPerformed resolves the file's module, gets that module's tracker from the
 * integration manager and schedules the update, doing nothing when no tracker exists.
 */
package com.selradex.vgo.actions;

import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.VgoStatusTracker;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class VgoSyncAction extends DumbAwareAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;

    // Relies on update having hidden the action when no file is in context.
    VirtualFile goModFile = e.getRequiredData(CommonDataKeys.VIRTUAL_FILE);
    Module module = ModuleUtilCore.findModuleForFile(goModFile, project);
    VgoStatusTracker tracker = VgoIntegrationManager.getInstance(project).getTracker(module);
    if (tracker != null) {
      tracker.scheduleUpdatingDependencies(goModFile);
    }
  }

  @Override
  public void update(AnActionEvent e) {
    super.update(e);

    Project project = e.getProject();
    boolean enabled = project != null && VgoProjectSettings.getInstance(project).isIntegrationEnabled();
    if (enabled) {
      VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
      enabled = file != null && VgoUtil.GO_MOD.equals(file.getName());
    }

    // Only the disabled case touches the presentation; otherwise it stays as super.update left it.
    if (!enabled) {
      e.getPresentation().setEnabledAndVisible(false);
    }
  }
}
