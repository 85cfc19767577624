package com.selradex.refactor.move;

import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;

import org.jetbrains.annotations.NotNull;

/** A reference to a moved declaration. */
class GoMoveUsageInfo extends UsageInfo {
  GoMoveUsageInfo(@NotNull PsiReference reference) {
    super(reference);
  }
}
