// Stand-in for the IDE platform's CachedValue: a value computed again when one of its dependencies changed.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * A concrete class here; the platform's CachedValue is an interface whose instances come from
 * CachedValuesManager.createCachedValue.
 */
public class CachedValue<T> {
  private final CachedValueProvider<T> myProvider;
  private CachedValueProvider.Result<T> myResult;
  private long[] myStamps;

  public CachedValue(@NotNull CachedValueProvider<T> provider) {
    myProvider = provider;
  }

  public T getValue() {
    if (!hasUpToDateValue()) {
      myResult = myProvider.compute();
      myStamps = myResult == null ? null : stamps(myResult.getDependencyItems());
    }
    return myResult == null ? null : myResult.getValue();
  }

  public boolean hasUpToDateValue() {
    return myResult != null && Arrays.equals(myStamps, stamps(myResult.getDependencyItems()));
  }

  @NotNull
  private static long[] stamps(@NotNull Object[] dependencies) {
    long[] stamps = new long[dependencies.length];
    for (int i = 0; i < dependencies.length; i++) {
      Object d = dependencies[i];
      if (d instanceof ModificationTracker) stamps[i] = ((ModificationTracker)d).getModificationCount();
      else if (d instanceof Document) stamps[i] = ((Document)d).getModificationStamp();
      else if (d instanceof PsiElement) {
        PsiElement e = (PsiElement)d;
        PsiFile file = e.isValid() ? e.getContainingFile() : null;
        stamps[i] = !e.isValid() ? -1 : file == null ? PsiModificationTracker.MODIFICATION_COUNT.getModificationCount() : file.getModificationStamp();
      }
    }
    return stamps;
  }
}
