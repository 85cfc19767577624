// Stand-in for the IDE platform's ItemPresentation: how an item is shown in trees and lists.
package com.intellij.navigation;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public interface ItemPresentation {
  @Nullable
  String getPresentableText();

  @Nullable
  default String getLocationString() {
    return null;
  }

  @Nullable
  default Icon getIcon(boolean unused) {
    return null;
  }
}
