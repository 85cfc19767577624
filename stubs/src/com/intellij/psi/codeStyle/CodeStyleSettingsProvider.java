// Stand-in for the IDE platform's CodeStyleSettingsProvider: contributes custom code style settings and their page.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.Configurable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CodeStyleSettingsProvider {
  public static final ExtensionPointName<CodeStyleSettingsProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.codeStyleSettingsProvider");

  /**
   * Abstract in this stub; the platform class has a default body that returns null.
   */
  @Nullable
  public abstract CustomCodeStyleSettings createCustomSettings(@NotNull CodeStyleSettings settings);

  @Nullable
  public abstract String getConfigurableDisplayName();

  @NotNull
  public abstract Configurable createSettingsPage(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings originalSettings);
}
