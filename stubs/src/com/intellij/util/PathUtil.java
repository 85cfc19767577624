// Stand-in for the IDE platform's PathUtil (the members the plugin calls).
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class PathUtil {
  @NotNull
  public static String toSystemIndependentName(@NotNull String path) {
    return path.replace('\\', '/');
  }

  @NotNull
  public static String getFileName(@NotNull String path) {
    String p = toSystemIndependentName(path);
    if (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
    return p.substring(p.lastIndexOf('/') + 1);
  }

  @NotNull
  public static String getParentPath(@NotNull String path) {
    String p = toSystemIndependentName(path);
    int slash = p.lastIndexOf('/');
    return slash < 0 ? "" : p.substring(0, slash);
  }

  /**
   * Checks only these cases, while the platform also rejects names the operating system forbids.
   */
  public static boolean isValidFileName(@NotNull String fileName) {
    return !fileName.isEmpty() && !fileName.equals(".") && !fileName.equals("..") && fileName.indexOf('/') < 0 && fileName.indexOf('\0') < 0;
  }
}
