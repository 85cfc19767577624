/*
 * Defines one shared balloon notification group registered under the id Go.
 */
package com.selradex;

import com.intellij.notification.NotificationGroup;

public interface GoConstants {
  NotificationGroup GO_NOTIFICATION_GROUP = NotificationGroup.balloonGroup("Go");
}
