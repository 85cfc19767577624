/*
 * Statement interface with a required type switch guard and an optional inner statement.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeSwitchStatement extends GoStatement {
  @Nullable
  GoStatement getStatement();

  @NotNull
  GoTypeSwitchGuard getTypeSwitchGuard();
}
