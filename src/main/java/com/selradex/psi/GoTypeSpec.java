package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;

import org.jetbrains.annotations.NotNull;

public interface GoTypeSpec extends GoNamedElement {
  @NotNull
  GoSpecType getSpecType();

  boolean isTypeAlias();

  @NotNull
  default String getQualifiedName() {
    String packageName = getContainingFile().getPackageName();
    return GoPsiImplUtil.builtin(this) || packageName == null ? getName() : packageName + "." + getName();
  }
}
