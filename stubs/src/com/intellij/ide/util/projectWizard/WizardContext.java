// Stand-in for the IDE platform's WizardContext: a new project's wizard has no project yet.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WizardContext {
  @Nullable private final Project myProject;
  private final Disposable myDisposable = () -> {
  };

  public WizardContext(@Nullable Project project) {
    myProject = project;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  public boolean isCreatingNewProject() {
    return myProject == null;
  }

  @NotNull
  public Disposable getDisposable() {
    return myDisposable;
  }
}
