/*
 * Static helpers for walking PSI trees: bounded searches up the parent chain, finding the whole
 * elements a text range covers, and a PSI traverser. Parent searches stop below the file and at
 * the first ancestor of a stop class, so a caller can keep a lookup inside one enclosing
 * construct.
 */
package com.selradex.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPsiTreeUtil {
  /** The nearest parent meeting the condition, looking no higher than the first of the stopAt classes. */
  @Nullable
  public static PsiElement findFirstParent(@Nullable PsiElement element, boolean strict, @NotNull Predicate<? super PsiElement> condition,
                                           @NotNull Class<?>... stopAt) {
    // With strict the climb starts at the parent, so the element itself is not tested; a null
    // element ends at once. The condition is tested before the stop check, so a stopAt element
    // that matches is still returned.
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (condition.test(e)) return e;
      if (isInstance(e, stopAt)) return null;
    }
    return null;
  }

  /** The outermost parent meeting the condition, looking no higher than the first of the stopAt classes. */
  @Nullable
  public static PsiElement findTopmostParent(@Nullable PsiElement element, boolean strict, @NotNull Predicate<? super PsiElement> condition,
                                             @NotNull Class<?>... stopAt) {
    // Keeps overwriting the match while climbing, so the last one, the outermost, wins; e.g.
    // matches one and three levels up under a stop five levels up give the one three levels up.
    PsiElement result = null;
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (condition.test(e)) result = e;
      if (isInstance(e, stopAt)) break;
    }
    return result;
  }

  /**
   * An empty stopAt array gives false, so the climb runs up to the file.
   */
  private static boolean isInstance(@NotNull PsiElement e, @NotNull Class<?>[] classes) {
    for (Class<?> aClass : classes) {
      if (aClass.isInstance(e)) return true;
    }
    return false;
  }

  /**
   * The elements of the class that the range (trimmed of white space) covers exactly: one element, or siblings with
   * nothing but tokens between them. Empty when the range cuts another element.
   */
  @NotNull
  public static List<PsiElement> getTopLevelElementsInRange(@NotNull PsiFile file, int startOffset, int endOffset,
                                                            @NotNull Class<? extends PsiElement> aClass) {
    // Leaves are found at both ends and white space is skipped inward, so the range is trimmed to
    // real tokens.
    PsiElement first = file.findElementAt(startOffset);
    while (first instanceof PsiWhiteSpace) first = PsiTreeUtil.nextLeaf(first);
    // endOffset is exclusive, so the last covered character sits at endOffset - 1.
    PsiElement last = file.findElementAt(endOffset - 1);
    while (last instanceof PsiWhiteSpace) last = PsiTreeUtil.prevLeaf(last);
    // Empty when an end is outside the file or the trimmed ends cross, as for a range of white
    // space only.
    if (first == null || last == null || first.getTextRange().getStartOffset() >= last.getTextRange().getEndOffset()) {
      return Collections.emptyList();
    }
    TextRange range = new TextRange(first.getTextRange().getStartOffset(), last.getTextRange().getEndOffset());
    PsiElement parent = PsiTreeUtil.findCommonParent(first, last);
    if (parent == null) return Collections.emptyList();
    // When one element spans the trimmed range exactly, climb while the range stays equal and keep
    // the outermost aClass instance, so an element and a wrapper both covering [4,9) yield the
    // wrapper if both match.
    if (parent.getTextRange().equals(range)) {
      PsiElement result = null;
      for (PsiElement e = parent; e != null && !(e instanceof PsiFile) && e.getTextRange().equals(range); e = e.getParent()) {
        if (aClass.isInstance(e)) result = e;
      }
      return result != null ? Collections.singletonList(result) : Collections.emptyList();
    }
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      TextRange r = child.getTextRange();
      // Children wholly outside the range are ignored; one that sticks out is cut by the range and
      // voids the result.
      if (r.getEndOffset() <= range.getStartOffset() || r.getStartOffset() >= range.getEndOffset()) continue;
      if (!range.contains(r)) return Collections.emptyList();
      if (aClass.isInstance(child)) {
        result.add(child);
      }
      else if (child.getFirstChild() != null) {
        // Reached for a non-matching child with children of its own; only leaves such as tokens
        // and white space may lie between matches.
        return Collections.emptyList();
      }
    }
    // E.g. children A [0,3), a token [3,4) and B [4,7) with range [0,7) give A and B when both are
    // aClass instances.
    return result;
  }

  /**
   * Returns SyntaxTraverser.psiTraverser() with no root set here.
   */
  @NotNull
  public static SyntaxTraverser<PsiElement> goTraverser() {
    return SyntaxTraverser.psiTraverser();
  }
}
