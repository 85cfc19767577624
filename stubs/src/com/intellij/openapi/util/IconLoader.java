// Stand-in for the IDE platform's IconLoader: every icon is a blank 16x16 placeholder.
package com.intellij.openapi.util;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

public class IconLoader {
  @NotNull
  public static Icon getIcon(@NotNull String path) {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), path);
  }
}
