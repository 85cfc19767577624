package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoFunctionLit extends GoExpression, GoSignatureOwner {
  @Nullable
  GoBlock getBlock();
}
