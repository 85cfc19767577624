// Stand-in for the IDE platform's PsiRecursiveElementWalkingVisitor: visits the whole subtree until stopWalking().
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  private boolean myStopped;

  @Override
  public void visitElement(@NotNull PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null && !myStopped; ) {
      PsiElement next = child.getNextSibling();
      // Recursion on the call stack; the platform's walker is iterative.
      child.accept(this);
      child = next;
    }
    elementFinished(element);
  }

  protected void elementFinished(@NotNull PsiElement element) {
  }

  public void stopWalking() {
    myStopped = true;
  }
}
