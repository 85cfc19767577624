// Stand-in for the IDE platform's UIUtil.
package com.intellij.util.ui;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;

public class UIUtil {
  public static void dispose(@NotNull Component component) {
  }

  @NotNull
  public static String replaceMnemonicAmpersand(@NotNull String value) {
    return value.replaceAll("&(?!&)", "").replace("&&", "&");
  }
}
