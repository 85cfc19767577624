package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSignatureOwner extends GoCompositeElement {
  @Nullable
  GoSignature getSignature();

  @Nullable
  default GoBlock getBlockIfExists() {
    return PsiTreeUtil.getChildOfType(this, GoBlock.class);
  }

  /** The result type: void, the one type, or a type list for several results. */
  @NotNull
  default GoType getResultType() {
    return GoPsiImplUtil.getResultType(getSignature(), this);
  }
}
