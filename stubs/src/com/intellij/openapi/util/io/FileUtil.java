// Stand-in for the IDE platform's FileUtil (the members the plugin calls).
package com.intellij.openapi.util.io;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileUtil {
  @NotNull
  public static String join(@NotNull String... parts) {
    return String.join("/", parts);
  }

  @NotNull
  public static String toCanonicalPath(@NotNull String path) {
    return Path.of(path.replace('\\', '/')).normalize().toString();
  }

  /**
   * Compares case-sensitively on every system, while the platform ignores case where the file
   * system does.
   */
  public static int comparePaths(@Nullable String path1, @Nullable String path2) {
    return path1 == null ? path2 == null ? 0 : -1 : path2 == null ? 1 : toCanonicalPath(path1).compareTo(toCanonicalPath(path2));
  }

  public static boolean pathsEqual(@Nullable String path1, @Nullable String path2) {
    return comparePaths(path1, path2) == 0;
  }

  @NotNull
  public static String getNameWithoutExtension(@NotNull String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }
}
