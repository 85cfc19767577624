// Stand-in for the IDE platform's ASTDelegatePsiElement: a PSI element over a composite node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ASTDelegatePsiElement extends PsiElementBase {
  @NotNull
  @Override
  public PsiElement[] getChildren() {
    return SharedImplUtil.psiChildren(getNode(), true);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  protected <T extends PsiElement> T findChildByType(@NotNull IElementType type) {
    ASTNode node = getNode().findChildByType(type);
    return node == null ? null : (T)node.getPsi();
  }

  @NotNull
  protected <T extends PsiElement> T findNotNullChildByType(@NotNull IElementType type) {
    T child = findChildByType(type);
    // Throws IllegalStateException here, whereas the platform's class reports a missing child
    // through its logger.
    if (child == null) throw new IllegalStateException(type + " expected in " + this);
    return child;
  }
}
