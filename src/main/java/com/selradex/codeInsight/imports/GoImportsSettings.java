/*
 * A project-level persistent service that holds one flag, whether imports are optimized on the
 * fly, saved in the workspace file. The platform serializes whatever getState returns, which here
 * is the instance itself. loadState copies the fields of a loaded bean back into this instance.
 */
package com.selradex.codeInsight.imports;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;

/** The project's import options, kept in the workspace file. */
@State(name = "GoImportsSettings", storages = @Storage("$WORKSPACE_FILE$"))
public class GoImportsSettings implements PersistentStateComponent<GoImportsSettings> {
  /**
   * Stays false until stored state is loaded or the setter is called.
   */
  private boolean myOptimizeImportsOnTheFly;

  @NotNull
  public static GoImportsSettings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GoImportsSettings.class);
  }

  public boolean isOptimizeImportsOnTheFly() {
    return myOptimizeImportsOnTheFly;
  }

  public void setOptimizeImportsOnTheFly(boolean optimizeImportsOnTheFly) {
    myOptimizeImportsOnTheFly = optimizeImportsOnTheFly;
  }

  @NotNull
  @Override
  public GoImportsSettings getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull GoImportsSettings state) {
    // The loaded values are copied in, so callers that already hold this service instance see
    // them.
    XmlSerializerUtil.copyBean(state, this);
  }
}
