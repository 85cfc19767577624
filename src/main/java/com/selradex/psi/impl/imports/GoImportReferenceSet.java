/*
 * Builds the references of an import string from its spec's path. Each part becomes a
 * GoImportReference.
 */
package com.selradex.psi.impl.imports;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoImportString;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import org.jetbrains.annotations.NotNull;

/** The references of the parts of an import path. */
public class GoImportReferenceSet extends FileReferenceSet {
  public GoImportReferenceSet(@NotNull GoImportString importString) {
    // The text parsed is the spec's path, and the offset of 1 places the first part one character
    // into the string element, past the opening quote. The cast requires the string's parent to be
    // an import spec.
    super(((GoImportSpec)importString.getParent()).getPath(), importString, 1);
  }

  @NotNull
  @Override
  protected FileReference createFileReference(@NotNull TextRange range, int index, @NotNull String text) {
    return new GoImportReference(this, range, index, text);
  }
}
