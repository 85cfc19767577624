// Stand-in for the IDE platform's NavigationItem: a named item one can go to.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

public interface NavigationItem {
  @Nullable
  String getName();
}
