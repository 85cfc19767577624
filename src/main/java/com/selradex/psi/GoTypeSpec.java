/*
 * Type spec element: its spec type, an alias flag, a package-qualified name and the method
 * declarations tied to it.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;

import org.jetbrains.annotations.NotNull;

public interface GoTypeSpec extends GoNamedElement {
  @NotNull
  GoSpecType getSpecType();

  boolean isTypeAlias();

  @NotNull
  default String getQualifiedName() {
    // Builtin specs and files without a package name give the bare name; otherwise package main
    // with name Foo gives main.Foo.
    String packageName = getContainingFile().getPackageName();
    return GoPsiImplUtil.builtin(this) || packageName == null ? getName() : packageName + "." + getName();
  }

  @NotNull
  default java.util.List<GoNamedSignatureOwner> getAllMethods() {
    return com.selradex.psi.impl.GoTypeUtil.getAllMethods(this);
  }

  @NotNull
  default java.util.List<GoMethodDeclaration> getMethods() {
    // Keeps only method declarations whose resolveTypeSpec is this very instance, compared by
    // identity, dropping other entries of getAllMethods.
    return com.intellij.util.containers.ContainerUtil.mapNotNull(getAllMethods(), m -> m instanceof GoMethodDeclaration && ((GoMethodDeclaration)m).resolveTypeSpec() == this ? (GoMethodDeclaration)m : null);
  }
}
