// Stand-in for the IDE platform's NotificationListener: follows the links of a notification's content.
package com.intellij.notification;

public interface NotificationListener {
}
