package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoType extends GoQualifier {
  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();

  /** The type spec a named type refers to. */
  @Nullable
  PsiElement resolve();

  /** The type behind named types and parentheses; the type itself otherwise. */
  @NotNull
  GoType getUnderlyingType();

  @NotNull
  default String getPresentationText() {
    return getText();
  }

  default boolean isAssignableFrom(@NotNull GoType type) {
    return GoPsiImplUtil.isAssignableFrom(this, type);
  }
}
