// Stand-in for the IDE platform's Module.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public interface Module extends ComponentManager {
  @NotNull
  Project getProject();

  @NotNull
  GlobalSearchScope getModuleContentScope();
}
