// Stand-in for the IDE platform's CodeStyleSettings: one custom settings object per class, from the code style settings
// providers.
package com.intellij.psi.codeStyle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class CodeStyleSettings {
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new LinkedHashMap<>();

  public CodeStyleSettings() {
    for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList()) {
      CustomCodeStyleSettings settings = provider.createCustomSettings(this);
      if (settings != null) myCustomSettings.put(settings.getClass(), settings);
    }
  }

  @NotNull
  public <T extends CustomCodeStyleSettings> T getCustomSettings(@NotNull Class<T> aClass) {
    return aClass.cast(myCustomSettings.get(aClass));
  }

  public void readExternal(@NotNull Element element) {
    myCustomSettings.values().forEach(settings -> settings.readExternal(element));
  }

  /** Writes the options that differ from the defaults. */
  public void writeExternal(@NotNull Element element) {
    CodeStyleSettings defaults = new CodeStyleSettings();
    myCustomSettings.values().forEach(settings -> settings.writeExternal(element, defaults.getCustomSettings(settings.getClass())));
  }
}
