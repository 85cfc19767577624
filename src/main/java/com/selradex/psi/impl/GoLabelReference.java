/*
 * Resolves a label use by finding the nearest enclosing function literal or function or method
 * declaration, then searching it for a label definition with the same name.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabelRef;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A label of break, continue or goto: the label of that name in the same function body. */
public class GoLabelReference extends GoReferenceBase<GoLabelRef> {
  public GoLabelReference(@NotNull GoLabelRef element) {
    super(element);
  }

  @NotNull
  @Override
  protected PsiElement getIdentifier() {
    return myElement.getIdentifier();
  }

  @Nullable
  @Override
  protected PsiElement resolveInner() {
    PsiElement function = getFunction(myElement);
    // A label use outside any function body cannot resolve, so null.
    if (function == null) return null;
    for (GoLabelDefinition label : PsiTreeUtil.findChildrenOfType(function, GoLabelDefinition.class)) {
      // findChildrenOfType also reaches labels inside nested function literals, so the
      // owning-function check rejects a same-named label there; the first match found wins.
      if (getCanonicalText().equals(label.getName()) && getFunction(label) == function) return label;
    }
    return null;
  }

  @Nullable
  private static PsiElement getFunction(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, GoFunctionLit.class, GoFunctionOrMethodDeclaration.class);
  }
}
