package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoMethodDeclaration extends GoFunctionOrMethodDeclaration {
  @NotNull
  GoReceiver getReceiver();

  @Nullable
  GoType getReceiverType();

  /** The spec of the receiver's base type. */
  @Nullable
  GoTypeSpec resolveTypeSpec();
}
