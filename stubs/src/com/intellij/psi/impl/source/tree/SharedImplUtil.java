// Stand-in for the IDE platform's SharedImplUtil: the tree work behind PsiElement's default members.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SharedImplUtil {
  @Nullable
  public static PsiElement psi(@Nullable ASTNode node) {
    return node == null ? null : node.getPsi();
  }

  @NotNull
  public static PsiElement[] psiChildren(@NotNull ASTNode node, boolean compositesOnly) {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (!compositesOnly || child instanceof CompositeElement) result.add(child.getPsi());
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Nullable
  public static PsiFile containingFile(@NotNull ASTNode node) {
    while (node.getTreeParent() != null) node = node.getTreeParent();
    return node instanceof FileElement && node.getPsi() instanceof PsiFile ? (PsiFile)node.getPsi() : null;
  }

  public static boolean isValid(@NotNull ASTNode node) {
    PsiFile file = containingFile(node);
    return file != null && file.isValid();
  }

  @Nullable
  public static PsiReference findReferenceAt(@NotNull PsiElement element, int offset) {
    int base = element.getTextRange().getStartOffset();
    for (PsiElement e = element.findElementAt(offset); e != null; e = e.getParent()) {
      int start = e.getTextRange().getStartOffset() - base;
      for (PsiReference reference : e.getReferences()) {
        // The first reference covering the offset wins, innermost element first; the platform
        // joins several references found at one offset into a single PsiMultiReference.
        if (reference.getRangeInElement().shiftRight(start).containsOffset(offset)) return reference;
      }
      if (e == element) break;
    }
    return null;
  }

  /** Adds copies of the siblings first..last to parent, before or after anchor (null: at the end or start). */
  @NotNull
  public static PsiElement addRange(@NotNull PsiElement parent, @NotNull PsiElement first, @NotNull PsiElement last,
                                    @Nullable PsiElement anchor, boolean before) {
    ASTNode node = parent.getNode();
    ASTNode anchorNode = anchor == null ? null : anchor.getNode();
    ASTNode beforeNode = before ? anchorNode : anchorNode == null ? node.getFirstChildNode() : anchorNode.getTreeNext();
    ASTNode firstCopy = null;
    for (PsiElement e = first; e != null; e = e.getNextSibling()) {
      ASTNode copy = e.getNode().copyElement();
      node.addChild(copy, beforeNode);
      if (firstCopy == null) firstCopy = copy;
      if (e == last) break;
    }
    // As the formatter would, an element added at the end of a file starts on a new line.
    String text = parent instanceof PsiFile && anchor == null && before ? parent.getText().substring(0, firstCopy.getStartOffset()) : "\n";
    if (!text.isEmpty() && !text.endsWith("\n") && !(first instanceof PsiWhiteSpace)) node.addChild(new PsiWhiteSpaceImpl("\n"), firstCopy);
    return firstCopy.getPsi();
  }
}
