// Stand-in for the IDE platform's SystemProperties.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class SystemProperties {
  public static boolean getBooleanProperty(@NotNull String key, boolean defaultValue) {
    return Boolean.parseBoolean(System.getProperty(key, String.valueOf(defaultValue)));
  }
}
