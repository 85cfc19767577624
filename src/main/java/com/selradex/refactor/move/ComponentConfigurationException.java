/*
 * A configuration error that keeps the Swing component holding the bad value, so whoever catches
 * it can find that component.
 */
package com.selradex.refactor.move;

import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/** An invalid dialog field, with the field. */
class ComponentConfigurationException extends ConfigurationException {
  private final JComponent myComponent;

  ComponentConfigurationException(@NotNull String message, @NotNull JComponent component) {
    super(message);
    myComponent = component;
  }

  @NotNull
  JComponent getComponent() {
    return myComponent;
  }
}
