/*
 * A usage paired with the declaration it refers to, so processing the usage can reach that
 * declaration without resolving the reference again.
 */
package com.selradex.refactor.move;

import com.selradex.psi.GoNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;

import org.jetbrains.annotations.NotNull;

/** A reference to a declaration to rename. */
class GoRenameUsageInfo extends UsageInfo {
  private final GoNamedElement myDeclaration;

  GoRenameUsageInfo(@NotNull GoNamedElement declaration, @NotNull PsiReference reference) {
    super(reference);
    myDeclaration = declaration;
  }

  @NotNull
  GoNamedElement getDeclaration() {
    return myDeclaration;
  }
}
