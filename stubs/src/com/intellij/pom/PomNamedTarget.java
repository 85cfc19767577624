// Stand-in for the IDE platform's PomNamedTarget.
package com.intellij.pom;

import org.jetbrains.annotations.Nullable;

public interface PomNamedTarget extends PomTarget {
  @Nullable
  String getName();
}
