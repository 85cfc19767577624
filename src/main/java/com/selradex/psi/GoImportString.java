package com.selradex.psi;

import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportString extends GoStringLiteral {
  @NotNull
  GoStringLiteral getStringLiteral();

  /** The directory the whole path resolves to. */
  @Nullable
  PsiDirectory resolve();
}
