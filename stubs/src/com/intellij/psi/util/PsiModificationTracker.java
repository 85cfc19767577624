// Stand-in for the IDE platform's PsiModificationTracker: counts PSI changes.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiModificationTrackerImpl;

import org.jetbrains.annotations.NotNull;

/**
 * MODIFICATION_COUNT reads the tree change count; getInstance asks PsiManager.
 */
public interface PsiModificationTracker extends ModificationTracker {
  ModificationTracker MODIFICATION_COUNT = new PsiModificationTrackerImpl();

  @NotNull
  static PsiModificationTracker getInstance(@NotNull Project project) {
    return PsiManager.getInstance(project).getModificationTracker();
  }
}
