package com.selradex.psi.impl.imports;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/** A part of an import path; it resolves to a directory through the import resolvers, the first answer winning. */
public class GoImportReference extends FileReference {
  public GoImportReference(@NotNull FileReferenceSet set, @NotNull TextRange range, int index, @NotNull String text) {
    super(set, range, index, text);
  }

  public boolean isFirst() {
    return getIndex() == 0;
  }

  /** The path up to and including this part. */
  @NotNull
  public String getPathPrefix() {
    return Arrays.stream(getFileReferenceSet().getAllReferences()).limit(getIndex() + 1).map(FileReference::getCanonicalText).collect(Collectors.joining("/"));
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensions()) {
      ResolveResult[] result = resolver.resolve(this);
      if (result != null) return result;
    }
    return ResolveResult.EMPTY_ARRAY;
  }
}
