// Stand-in for the IDE platform's MoveFileHandler.
package com.intellij.refactoring.move.moveFilesOrDirectories;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.usageView.UsageInfo;

import java.util.List;
import java.util.Map;

/**
 * Hooks a file move calls to check, prepare the file, find and retarget usages, and update it.
 */
public abstract class MoveFileHandler {
  public abstract boolean canProcessElement(PsiFile element);

  public abstract void prepareMovedFile(PsiFile file, PsiDirectory moveDestination, Map<PsiElement, PsiElement> oldToNewMap);

  public abstract List<UsageInfo> findUsages(PsiFile psiFile, PsiDirectory newParent, boolean searchInComments, boolean searchInNonJavaFiles);

  public abstract void retargetUsages(List<UsageInfo> usageInfos, Map<PsiElement, PsiElement> oldToNewMap);

  public abstract void updateMovedFile(PsiFile file);
}
