/*
 * Composite interface pairing required parameters with an optional result.
 */
package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSignature extends GoCompositeElement {
  @NotNull
  GoParameters getParameters();

  @Nullable
  GoResult getResult();
}
