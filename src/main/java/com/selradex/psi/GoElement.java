package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoElement extends GoCompositeElement {
  @Nullable
  GoKey getKey();

  @Nullable
  GoValue getValue();
}
