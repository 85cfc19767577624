// Stand-in for the IDE platform's Registry: a value is the system property of its key, else 30.
package com.intellij.openapi.util.registry;

import org.jetbrains.annotations.NotNull;

public class Registry {
  public static int intValue(@NotNull String key) {
    return Integer.getInteger(key, 30);
  }
}
