// Stand-in for the IDE platform's PsiPolyVariantReference.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiPolyVariantReference extends PsiReference {
  @NotNull
  ResolveResult[] multiResolve(boolean incompleteCode);
}
