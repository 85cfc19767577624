// Stand-in for the IDE platform's ResolveState: an immutable map of resolve hints.
package com.intellij.psi;

import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ResolveState {
  private static final ResolveState ourInitialState = new ResolveState(new HashMap<>());
  private final Map<Key<?>, Object> myValues;

  private ResolveState(@NotNull Map<Key<?>, Object> values) {
    myValues = values;
  }

  @NotNull
  public static ResolveState initial() {
    return ourInitialState;
  }
}
