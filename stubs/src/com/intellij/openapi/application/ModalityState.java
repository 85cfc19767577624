// Stand-in for the IDE platform's ModalityState: NON_MODAL runnables wait for open dialogs to close, the rest run inline.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public class ModalityState {
  private static final ModalityState ANY = new ModalityState();
  public static final ModalityState NON_MODAL = new ModalityState();

  @NotNull
  public static ModalityState defaultModalityState() {
    return ANY;
  }

  @NotNull
  public static ModalityState current() {
    return ANY;
  }
}
