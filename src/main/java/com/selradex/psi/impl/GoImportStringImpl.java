/*
 * PSI node for the quoted path of an import, acting as its own string literal. Its references come
 * from an import reference set over the path, and resolve turns the last of them into a directory,
 * caching the answer until the PSI changes.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoImportString;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImportStringImpl extends GoStringLiteralImpl implements GoImportString {
  public GoImportStringImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitImportString(this);
  }

  @NotNull
  @Override
  public GoStringLiteral getStringLiteral() {
    return this;
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    // A new reference set is built on every call, so callers get fresh reference objects each
    // time.
    return new GoImportReferenceSet(this).getAllReferences();
  }

  @Nullable
  @Override
  public PsiDirectory resolve() {
    return CachedValuesManager.getCachedValue(this, () -> {
      PsiReference[] references = getReferences();
      // The last reference is taken as the one naming the imported directory; no references, or a
      // target that is not a directory, gives null.
      PsiElement dir = references.length > 0 ? references[references.length - 1].resolve() : null;
      return CachedValueProvider.Result.create(dir instanceof PsiDirectory ? (PsiDirectory)dir : null, PsiModificationTracker.MODIFICATION_COUNT);
    });
  }
}
