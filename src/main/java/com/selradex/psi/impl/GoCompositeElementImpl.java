/*
 * Common base of the composite elements here. It routes platform visitors to the Go-specific
 * visitor methods and provides the child-list lookup that the subclasses use for their list
 * getters.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class GoCompositeElementImpl extends ASTWrapperPsiElement implements GoCompositeElement {
  public GoCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any GoVisitor is sent to the typed overload, which each subclass overrides to call its own
    // visit method; other visitors get the platform's default handling.
    if (visitor instanceof GoVisitor) {
      accept((GoVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  public void accept(@NotNull GoVisitor visitor) {
    // Fallback for subclasses that don't override this overload.
    visitor.visitCompositeElement(this);
  }

  @NotNull
  protected <T extends PsiElement> List<T> findChildrenList(@NotNull Class<T> aClass) {
    // Collects direct children of the class in order, returning an empty list when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, aClass);
  }
}
