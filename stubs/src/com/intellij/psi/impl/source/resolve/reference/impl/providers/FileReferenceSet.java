// Stand-in for the IDE platform's FileReferenceSet: one reference per '/'-separated part of a path in an element.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Splits the text on '/' keeping empty parts: "a//b" gives ranges starting at 0, 2 and 3 plus
 * startInElement; empty text gives no references.
 */
public class FileReferenceSet {
  @NotNull private final PsiElement myElement;
  @NotNull private final FileReference[] myReferences;

  public FileReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement) {
    myElement = element;
    List<FileReference> references = new ArrayList<>();
    int start = 0;
    for (String part : str.isEmpty() ? new String[0] : str.split("/", -1)) {
      references.add(createFileReference(TextRange.from(startInElement + start, part.length()), references.size(), part));
      start += part.length() + 1;
    }
    myReferences = references.toArray(new FileReference[0]);
  }

  @NotNull
  protected FileReference createFileReference(@NotNull TextRange range, int index, @NotNull String text) {
    return new FileReference(this, range, index, text);
  }

  @NotNull
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public FileReference[] getAllReferences() {
    return myReferences;
  }
}
