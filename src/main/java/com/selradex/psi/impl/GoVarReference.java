package com.selradex.psi.impl;

import com.selradex.psi.GoVarDefinition;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A name on the left of := that an earlier declaration of the same scope already declares: it is that variable, assigned. */
public class GoVarReference extends GoReferenceBase<GoVarDefinition> {
  public GoVarReference(@NotNull GoVarDefinition element) {
    super(element);
  }

  @NotNull
  @Override
  protected PsiElement getIdentifier() {
    PsiElement identifier = myElement.getIdentifier();
    return identifier != null ? identifier : myElement;
  }

  @Nullable
  @Override
  protected PsiElement resolveInner() {
    PsiElement statement = myElement.getParent().getParent();
    if (myElement.isBlank()) return null;
    PsiElement declaration = GoReference.find(GoReference.getLocalDeclarations(statement.getParent(), statement), getCanonicalText());
    return declaration != myElement ? declaration : null;
  }
}
