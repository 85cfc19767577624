// Stand-in for the IDE platform's SmartPointerManager: pointers that find their element again after a reparse
// (by its range and node type in the same file).
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.impl.DocumentImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SmartPointerManager {
  @NotNull
  public static SmartPointerManager getInstance(@NotNull Project project) {
    // Makes a new manager on each call, whereas the platform keeps one for each project.
    return new SmartPointerManager();
  }

  @NotNull
  public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(@NotNull E element) {
    return getInstance(element.getProject()).createSmartPsiElementPointer(element);
  }

  @NotNull
  public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(@NotNull E element) {
    return new Pointer<>(element);
  }

  private static class Pointer<E extends PsiElement> implements SmartPsiElementPointer<E> {
    private final PsiFile myFile;
    private final Segment myRange;
    private E myElement;

    Pointer(@NotNull E element) {
      myElement = element;
      // A file, or an element with no node, is kept only by reference, so its pointer gives null
      // once that element is invalid; the platform restores file pointers through their virtual
      // file.
      myFile = element instanceof PsiFile || element.getNode() == null ? null : element.getContainingFile();
      Document document = myFile == null ? null : myFile.getViewProvider().getDocument();
      TextRange range = myFile == null ? null : element.getTextRange();
      myRange = document instanceof DocumentImpl ? ((DocumentImpl)document).trackRange(range.getStartOffset(), range.getEndOffset()) : range;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public E getElement() {
      if (myElement.isValid()) return myElement;
      if (myFile == null || !myFile.isValid()) return null;
      TextRange range = TextRange.create(myRange);
      for (PsiElement e = myFile.findElementAt(range.getStartOffset()); e != null && !(e instanceof PsiFile); e = e.getParent()) {
        if (e.getTextRange().equals(range) && e.getNode().getElementType() == myElement.getNode().getElementType() &&
            e.getClass() == myElement.getClass()) {
          myElement = (E)e;
          return myElement;
        }
        if (e.getTextRange().getStartOffset() != range.getStartOffset()) break;
      }
      return null;
    }
  }
}
