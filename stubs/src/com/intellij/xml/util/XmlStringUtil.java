// Stand-in for the IDE platform's XmlStringUtil.
package com.intellij.xml.util;

import org.jetbrains.annotations.NotNull;

public class XmlStringUtil {
  @NotNull
  public static String escapeString(@NotNull String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
