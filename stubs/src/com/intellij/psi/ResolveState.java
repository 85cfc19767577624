// Stand-in for the IDE platform's ResolveState: an immutable map of resolve hints.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class ResolveState {
  private static final ResolveState ourInitialState = new ResolveState();

  @NotNull
  public static ResolveState initial() {
    return ourInitialState;
  }
}
