package com.selradex.psi;

import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public interface GoSignatureOwner extends GoCompositeElement {
  @Nullable
  GoSignature getSignature();

  @Nullable
  default GoBlock getBlockIfExists() {
    return PsiTreeUtil.getChildOfType(this, GoBlock.class);
  }
}
