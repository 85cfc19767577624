/*
 * PSI node for a declared variable name, visited through visitVarDefinition.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoVarDefinitionImpl extends GoNamedElementImpl implements GoVarDefinition {
  public GoVarDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitVarDefinition(this);
  }

  /** For a name that := declares again: the earlier variable of the same scope. */
  @Nullable
  @Override
  public PsiReference getReference() {
    // A name outside a := statement gets null at once. Under :=, the reference is built and
    // resolved right away, and an unresolved one is dropped, so a fresh name reads as a new
    // variable rather than as a broken reference.
    PsiReference reference = getParent() instanceof GoShortVarDeclaration ? new GoVarReference(this) : null;
    return reference != null && reference.resolve() != null ? reference : null;
  }
}
