/*
 * Fixes the package clause of Go files moved between directories. prepareMovedFile computes the
 * packages already in the destination once per directory, caches them on the directory and copies
 * them onto each file under a user-data key. updateMovedFile then renames the clause to the first
 * such package, or a name derived from the directory, keeping a "_test" suffix for test files, and
 * clears both cache entries. No usages are found or retargeted.
 */
package com.selradex.refactor.move;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class GoMoveFileHandler extends MoveFileHandler {
  /**
   * Carries the destination's package names from prepareMovedFile to updateMovedFile, stored on
   * both the directory and each moved file.
   */
  private static final Key<Set<String>> TARGET_DIR_PACKAGES = Key.create("TARGET_DIR_PACKAGES");

  @Override
  public boolean canProcessElement(PsiFile element) {
    return element instanceof GoFile;
  }

  @Override
  public void prepareMovedFile(PsiFile file, PsiDirectory moveDestination, Map<PsiElement, PsiElement> oldToNewMap) {
    Set<String> packages = TARGET_DIR_PACKAGES.get(moveDestination);
    if (packages == null) {
      packages = GoPackageUtil.getAllPackagesInDirectory(moveDestination, null, true);
      TARGET_DIR_PACKAGES.set(moveDestination, packages);
    }
    TARGET_DIR_PACKAGES.set(file, packages);
  }

  @Nullable
  @Override
  public List<UsageInfo> findUsages(PsiFile psiFile, PsiDirectory newParent, boolean searchInComments, boolean searchInNonJavaFiles) {
    // Null reports no extra usages for the moved file.
    return null;
  }

  @Override
  public void retargetUsages(List<UsageInfo> usageInfos, Map<PsiElement, PsiElement> oldToNewMap) {
  }

  @Override
  public void updateMovedFile(PsiFile file) throws IncorrectOperationException {
    if (!(file instanceof GoFile)) return;
    Set<String> packages = TARGET_DIR_PACKAGES.get(file);
    if (packages == null) return;
    GoPackageClause packageClause = ((GoFile)file).getPackage();
    if (packageClause != null && packageClause.isValid()) {
      String oldPackageName = ((GoFile)file).getPackageName();
      String defaultPackageName = GoPsiImplUtil.sanitizePackageName(file.getContainingDirectory().getName());
      // With "foo" already in the destination, "foo" is used; with no packages there, the
      // sanitized directory name is used.
      String newPackageName = ContainerUtil.getFirstItem(packages, defaultPackageName);
      // A test file declared as "foo_test" moved into a directory holding package "bar" becomes
      // "bar_test".
      if (oldPackageName != null && StringUtil.endsWith(oldPackageName, "_test") && GoTestFinder.isTestFile(file)) {
        newPackageName += "_test";
      }
      packageClause.setName(newPackageName);
    }
    // Clearing both entries makes a later move into the same directory recompute its packages.
    TARGET_DIR_PACKAGES.set(file, null);
    PsiDirectory parent = file.getParent();
    if (parent != null) {
      TARGET_DIR_PACKAGES.set(parent, null);
    }
  }
}
