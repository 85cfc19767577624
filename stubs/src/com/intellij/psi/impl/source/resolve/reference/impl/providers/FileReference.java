// Stand-in for the IDE platform's FileReference: one part of a path; it resolves nothing by itself.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileReference implements PsiPolyVariantReference {
  @NotNull private final FileReferenceSet mySet;
  @NotNull private final TextRange myRange;
  private final int myIndex;
  @NotNull private final String myText;

  public FileReference(@NotNull FileReferenceSet set, @NotNull TextRange range, int index, @NotNull String text) {
    mySet = set;
    myRange = range;
    myIndex = index;
    myText = text;
  }

  @NotNull
  public FileReferenceSet getFileReferenceSet() {
    return mySet;
  }

  public int getIndex() {
    return myIndex;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return mySet.getElement();
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myText;
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // Always empty, so resolve gives null; the platform's FileReference resolves the path part
    // against its context directories.
    return ResolveResult.EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    // Renames nothing here, unlike the platform, which rewrites this path part to the new name.
    return getElement();
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return element.getManager().areElementsEquivalent(resolve(), element);
  }
}
