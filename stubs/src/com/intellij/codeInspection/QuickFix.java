// Stand-in for the IDE platform's QuickFix.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public interface QuickFix<D extends CommonProblemDescriptor> {
  @NotNull
  default String getName() {
    return getFamilyName();
  }

  @NotNull
  String getFamilyName();

  void applyFix(@NotNull Project project, @NotNull D descriptor);
}
