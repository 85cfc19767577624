package com.selradex.psi;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.util.PsiModificationTracker;

import org.jetbrains.annotations.NotNull;

public class GoPsiTreeChangeProcessor {
  /** Counts the changes that may change the packages of the directory: any PSI change. */
  @NotNull
  public static ModificationTracker packageModificationTracker(@NotNull PsiDirectory directory) {
    return PsiModificationTracker.MODIFICATION_COUNT;
  }
}
