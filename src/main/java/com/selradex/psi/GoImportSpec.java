package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportSpec extends GoNamedElement {
  @NotNull
  GoImportString getImportString();

  @NotNull
  GoStringLiteral getStringLiteral();

  @Nullable
  PsiElement getDot();

  boolean isDot();

  @Nullable
  String getAlias();

  @NotNull
  String getPath();
}
