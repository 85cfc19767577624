// Stand-in for the IDE platform's ConfigurableBase: a settings page whose form edits its settings object.
package com.intellij.openapi.options;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConfigurableBase<UI extends ConfigurableUi<S>, S> implements Configurable {
  private final String myDisplayName;
  private UI myUi;

  /**
   * Drops the id and help topic, which the platform class keeps for getId and getHelpTopic.
   */
  protected ConfigurableBase(@NotNull String id, @NotNull String displayName, @Nullable String helpTopic) {
    myDisplayName = displayName;
  }

  @NotNull
  protected abstract S getSettings();

  protected abstract UI createUi();

  @NotNull
  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @NotNull
  @Override
  public JComponent createComponent() {
    myUi = createUi();
    return myUi.getComponent();
  }

  @Override
  public boolean isModified() {
    return myUi.isModified(getSettings());
  }

  @Override
  public void apply() {
    myUi.apply(getSettings());
  }

  @Override
  public void reset() {
    myUi.reset(getSettings());
  }
}
