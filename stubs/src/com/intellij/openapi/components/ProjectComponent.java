// Stand-in for the IDE platform's ProjectComponent: created when its project opens.
package com.intellij.openapi.components;

public interface ProjectComponent {
  default void projectOpened() {
  }

  default void projectClosed() {
  }
}
