// Stand-in for the IDE platform's ModuleRootListener.
package com.intellij.openapi.roots;

public interface ModuleRootListener {
  default void rootsChanged(ModuleRootEvent event) {
  }
}
