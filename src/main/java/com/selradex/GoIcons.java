/*
 * Loads each plugin icon once from classpath resources when the interface is first initialized,
 * for shared use.
 */
package com.selradex;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public interface GoIcons {
  Icon ICON = IconLoader.getIcon("/icons/go.png");
  Icon PACKAGE = IconLoader.getIcon("/icons/package.png");
  Icon DIRECTORY = IconLoader.getIcon("/icons/directory.png");
  Icon TEST_RUN = IconLoader.getIcon("/icons/testRun.png");
}
