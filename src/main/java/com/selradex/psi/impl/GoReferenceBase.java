/*
 * Base for references that point from an element's identifier to a declaration. Subclasses supply
 * the identifier and resolveInner. multiResolve caches that result on the element until the next
 * PSI change and wraps it in at most one ResolveResult, resolve unwraps it again, and rename swaps
 * the identifier text.
 */
package com.selradex.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A reference by the identifier of its element; resolved once per PSI modification. */
public abstract class GoReferenceBase<T extends PsiElement> implements PsiPolyVariantReference {
  /**
   * The element holding the reference, fixed at construction; ranges and caching are relative to
   * it.
   */
  @NotNull protected final T myElement;

  protected GoReferenceBase(@NotNull T element) {
    myElement = element;
  }

  @NotNull
  protected abstract PsiElement getIdentifier();

  @Nullable
  protected abstract PsiElement resolveInner();

  @NotNull
  @Override
  public T getElement() {
    return myElement;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    PsiElement identifier = getIdentifier();
    // The range is relative to the element: an identifier at file offset 110 with length 3, in an
    // element starting at 104, gives the range 6 to 9.
    return TextRange.from(identifier.getTextRange().getStartOffset() - myElement.getTextRange().getStartOffset(), identifier.getTextLength());
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    // Uses the identifier's text as written, without any qualifier.
    return getIdentifier().getText();
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // The result is cached on myElement and dropped on any PSI change; incompleteCode has no
    // effect.
    PsiElement result = CachedValuesManager.getCachedValue(myElement, () -> CachedValueProvider.Result.create(resolveInner(), PsiModificationTracker.MODIFICATION_COUNT));
    return result != null ? new ResolveResult[]{new PsiElementResolveResult(result)} : ResolveResult.EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    // With at most one result this returns it, or null when nothing resolved.
    return results.length == 1 ? results[0].getElement() : null;
  }

  @NotNull
  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    // Only the identifier node is replaced, so a qualifier such as pkg. stays in place.
    getIdentifier().replace(GoElementFactory.createIdentifierFromText(myElement.getProject(), newElementName));
    return myElement;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return myElement.getManager().areElementsEquivalent(resolve(), element);
  }
}
