/*
 * Default identifier, reference and resolve behaviour shared by value and type references, all
 * built on GoReference.
 */
package com.selradex.psi;

import com.selradex.GoTypes;
import com.selradex.psi.impl.GoReference;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoReferenceExpressionBase extends GoResolvable, GoQualifierOwner {
  @NotNull
  default PsiElement getIdentifier() {
    // Assumes the node has an IDENTIFIER child node, since findChildByType returns null without
    // one.
    return getNode().findChildByType(GoTypes.IDENTIFIER).getPsi();
  }

  @NotNull
  @Override
  default GoReference getReference() {
    // Builds a new GoReference on each call, so each resolve goes through a fresh reference
    // object.
    return new GoReference(this);
  }

  @Nullable
  @Override
  default PsiElement resolve() {
    return getReference().resolve();
  }
}
