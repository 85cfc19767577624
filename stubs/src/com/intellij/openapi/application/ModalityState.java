// Stand-in for the IDE platform's ModalityState (inert: everything runs inline).
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public class ModalityState {
  private static final ModalityState ANY = new ModalityState();

  @NotNull
  public static ModalityState defaultModalityState() {
    return ANY;
  }

  @NotNull
  public static ModalityState current() {
    return ANY;
  }
}
