package com.selradex;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLibrariesUtil {
  /** Makes a change of the project's libraries (SDK, GOPATH roots, ...), then drops its resolve caches. */
  public static void updateLibraries(@NotNull Project project, @NotNull Runnable change, @Nullable Runnable onFinished) {
    ApplicationManager.getApplication().runWriteAction(change);
    PsiManager.getInstance(project).dropResolveCaches();
    if (onFinished != null) onFinished.run();
  }
}
