/*
 * Shows a one-time notification offering to enable an integration in a project. Subclasses supply
 * the title, the enabled check, the module test and the enabling step. advertiseIfNeeded ties them
 * together and records in the project properties that the offer was made.
 */
package com.selradex.tools;

import com.selradex.GoConstants;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

/** Offers an integration once per project, when it is off and one of the Go modules needs it. */
public abstract class GoIntegrationAdvertiser {
  protected final Project myProject;
  private final String myId;

  protected GoIntegrationAdvertiser(@NotNull String id, @NotNull Project project) {
    myId = id;
    myProject = project;
  }

  public void advertiseIfNeeded() {
    PropertiesComponent properties = PropertiesComponent.getInstance(myProject);
    // One flag per integration id: id "lint" gives "go.lint.integration.advertised".
    String key = "go." + myId + ".integration.advertised";
    // No offer is made when the integration is already on, was offered before, or no Go module
    // passes isMyModule.
    if (isIntegrationEnabled() || properties.getBoolean(key) || !ContainerUtil.or(GoSdkUtil.getGoModules(myProject), this::isMyModule)) return;
    // The flag is set before the notification is shown, so a dismissed or ignored offer is never
    // repeated.
    properties.setValue(key, true);
    GoConstants.GO_NOTIFICATION_GROUP.createNotification(getTitle(), "Enable the integration for this project?", NotificationType.INFORMATION, null)
      .addAction(new NotificationAction("Enable Integration") {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
          enableIntegration();
        }
      })
      .notify(myProject);
  }

  @NotNull
  protected abstract String getTitle();

  protected abstract void enableIntegration();

  protected abstract boolean isIntegrationEnabled();

  protected abstract boolean isMyModule(@NotNull Module module);
}
