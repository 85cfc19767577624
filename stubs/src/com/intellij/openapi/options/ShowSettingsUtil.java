// Stand-in for the IDE platform's ShowSettingsUtil: a settings page is shown by HeadlessUi.
package com.intellij.openapi.options;

import com.intellij.ide.HeadlessUi;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();

  @NotNull
  public static ShowSettingsUtil getInstance() {
    return ourInstance;
  }

  public boolean editConfigurable(@Nullable Project project, @NotNull Configurable configurable) {
    return HeadlessUi.edit(configurable);
  }

  /**
   * Only prints the class name, and the page is never created or shown.
   */
  public void showSettingsDialog(@Nullable Project project, @NotNull Class<? extends Configurable> configurableClass) {
    HeadlessUi.println("[Settings: " + configurableClass.getSimpleName() + "]");
  }
}
