// Stand-in for the IDE platform's Notification: shown by HeadlessUi.
package com.intellij.notification;

import com.intellij.ide.HeadlessUi;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Notification {
  private final String myTitle;
  private final String myContent;
  private final List<NotificationAction> myActions = new ArrayList<>();

  public Notification(@NotNull String title, @NotNull String content) {
    myTitle = title;
    myContent = content;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public String getContent() {
    return myContent;
  }

  @NotNull
  public List<NotificationAction> getActions() {
    return myActions;
  }

  @NotNull
  public Notification addAction(@NotNull NotificationAction action) {
    myActions.add(action);
    return this;
  }

  public void notify(@Nullable Project project) {
    // Hands it to HeadlessUi rather than posting it on the platform's notification bus.
    HeadlessUi.notify(this, project);
  }
}
