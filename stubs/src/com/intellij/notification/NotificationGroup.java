// Stand-in for the IDE platform's NotificationGroup.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NotificationGroup {
  @NotNull
  public static NotificationGroup balloonGroup(@NotNull String displayId) {
    return new NotificationGroup();
  }

  @NotNull
  public Notification createNotification(@NotNull String title, @NotNull String content, @NotNull NotificationType type, @Nullable NotificationListener listener) {
    // Drops type and listener, which the platform keeps.
    return new Notification(title, content);
  }
}
