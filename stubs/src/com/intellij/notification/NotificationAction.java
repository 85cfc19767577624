// Stand-in for the IDE platform's NotificationAction: an action link of a notification.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public abstract class NotificationAction {
  private final String myText;

  public NotificationAction(@NotNull String text) {
    myText = text;
  }

  @NotNull
  public String getTemplateText() {
    return myText;
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification);
}
