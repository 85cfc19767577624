// Stand-in for the IDE platform's ApplicationManager.
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationImpl;

import org.jetbrains.annotations.NotNull;

public class ApplicationManager {
  private static final Application ourApplication = new ApplicationImpl();

  @NotNull
  public static Application getApplication() {
    return ourApplication;
  }
}
