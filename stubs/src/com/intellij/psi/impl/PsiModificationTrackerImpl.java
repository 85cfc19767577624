// Stand-in for the IDE platform's PsiModificationTrackerImpl: the count of tree changes.
package com.intellij.psi.impl;

import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.util.PsiModificationTracker;

public class PsiModificationTrackerImpl implements PsiModificationTracker {
  @Override
  public long getModificationCount() {
    return TreeElement.getModificationCount();
  }
}
