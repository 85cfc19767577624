// Stand-in for the IDE platform's VersionComparatorUtil: dotted versions, numeric parts compared as numbers.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public class VersionComparatorUtil {
  public static int compare(@NotNull String v1, @NotNull String v2) {
    String[] p1 = v1.split("[.-]");
    String[] p2 = v2.split("[.-]");
    for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
      String a = i < p1.length ? p1[i] : "0";
      String b = i < p2.length ? p2[i] : "0";
      int c = a.matches("\\d+") && b.matches("\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b);
      if (c != 0) return c;
    }
    return 0;
  }
}
