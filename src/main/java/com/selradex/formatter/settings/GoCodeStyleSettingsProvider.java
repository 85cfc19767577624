/*
 * Plugs Go into the code style settings. It creates the Go custom settings attached to each
 * CodeStyleSettings, and a page titled Go whose panel edits them.
 */
package com.selradex.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

/** Settings › Code Style › Go: the Go code style options and their page. */
public class GoCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  @NotNull
  @Override
  public CustomCodeStyleSettings createCustomSettings(@NotNull CodeStyleSettings settings) {
    return new GoCodeStyleSettings(settings);
  }

  @NotNull
  @Override
  public String getConfigurableDisplayName() {
    return "Go";
  }

  @NotNull
  @Override
  public Configurable createSettingsPage(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings originalSettings) {
    // The page edits a copy of the settings against the originals; the panel gets the copy being
    // edited.
    return new CodeStyleAbstractConfigurable(settings, originalSettings, "Go") {
      @NotNull
      @Override
      protected CodeStyleAbstractPanel createPanel(@NotNull CodeStyleSettings settings) {
        return new GoCodeStyleOtherPanel(settings);
      }
    };
  }
}
