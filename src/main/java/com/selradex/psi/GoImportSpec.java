package com.selradex.psi;

import com.selradex.psi.impl.GoPackage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import java.util.Collection;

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

  /** The name the file uses for the package: the alias, else the imported package's name, else the path's last part. */
  @Nullable
  String getLocalPackageName();

  @NotNull
  Collection<GoPackage> resolve(@NotNull ResolveState state);
}
