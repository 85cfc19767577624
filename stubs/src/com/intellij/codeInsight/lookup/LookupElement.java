// Stand-in for the IDE platform's LookupElement: an item of the completion list.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LookupElement {
  @NotNull
  public abstract String getLookupString();

  @NotNull
  public Object getObject() {
    return this;
  }

  @Nullable
  public PsiElement getPsiElement() {
    // Only a PsiElement counts; the platform also unwraps resolve results.
    return getObject() instanceof PsiElement ? (PsiElement)getObject() : null;
  }

  public void handleInsert(@NotNull InsertionContext context) {
  }
}
