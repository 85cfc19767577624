// Stand-in for the IDE platform's PsiTreeUtil: walks PSI trees.
package com.intellij.psi.util;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.PsiElementProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiTreeUtil {
  public static boolean instanceOf(@Nullable Object object, @NotNull Class<?>... classes) {
    if (object == null) return false;
    for (Class<?> c : classes) {
      if (c.isInstance(object)) return true;
    }
    return false;
  }

  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  @Nullable
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    if (element == null) return null;
    if (strict) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    while (element != null && !aClass.isInstance(element)) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return aClass.cast(element);
  }

  @Nullable
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict,
                                                         @NotNull Class<? extends PsiElement>... stopAt) {
    if (element == null) return null;
    if (strict) element = element.getParent();
    while (element != null && !aClass.isInstance(element)) {
      if (instanceOf(element, stopAt) || element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return aClass.cast(element);
  }

  @Nullable
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    return getParentOfType(element, true, classes);
  }

  @Nullable
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, boolean strict,
                                                         @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    if (strict) element = element.getParent();
    while (element != null && !instanceOf(element, classes)) {
      if (element instanceof PsiFile) return null;
      element = element.getParent();
    }
    return (T)element;
  }

  @Nullable
  @SafeVarargs
  public static <T extends PsiElement> T getNonStrictParentOfType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    return getParentOfType(element, false, classes);
  }

  /**
   * Walks plain PSI parents through getParentOfType; the platform follows the stub tree instead
   * when the element has a stub loaded.
   */
  @Nullable
  public static <T extends PsiElement> T getStubOrPsiParentOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  @Nullable
  public static PsiElement findFirstParent(@Nullable PsiElement element, @NotNull Condition<? super PsiElement> condition) {
    return findFirstParent(element, false, condition);
  }

  @Nullable
  public static PsiElement findFirstParent(@Nullable PsiElement element, boolean strict, @NotNull Condition<? super PsiElement> condition) {
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null; e = e.getParent()) {
      if (condition.value(e)) return e;
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  /** The child of {@code ancestor} that contains {@code descendant}. */
  @Nullable
  public static PsiElement findPrevParent(@NotNull PsiElement ancestor, @NotNull PsiElement descendant) {
    for (PsiElement e = descendant; e != null; e = e.getParent()) {
      if (e.getParent() == ancestor) return e;
    }
    return null;
  }

  public static boolean isAncestor(@Nullable PsiElement ancestor, @NotNull PsiElement element, boolean strict) {
    if (ancestor == null) return false;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (e == ancestor) return true;
      if (e instanceof PsiFile) return false;
    }
    return false;
  }

  @Nullable
  public static PsiElement findCommonParent(@Nullable PsiElement element1, @Nullable PsiElement element2) {
    for (PsiElement e = element1; e != null; e = e.getParent()) {
      if (element2 != null && isAncestor(e, element2, false)) return e;
      if (e instanceof PsiFile) break;
    }
    return null;
  }

  @Nullable
  public static <T extends PsiElement> T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  @NotNull
  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
    }
    return result;
  }

  @Nullable
  public static <T extends PsiElement> T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return findChildOfType(element, aClass, true);
  }

  @Nullable
  public static <T extends PsiElement> T findChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass, boolean strict) {
    if (element == null) return null;
    if (!strict && aClass.isInstance(element)) return aClass.cast(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      T found = findChildOfType(child, aClass, false);
      if (found != null) return found;
    }
    return null;
  }

  @Nullable
  @NotNull
  public static <T extends PsiElement> Collection<T> findChildrenOfType(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    return findChildrenOfAnyType(element, aClass);
  }

  @NotNull
  @SafeVarargs
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> Collection<T> findChildrenOfAnyType(@Nullable PsiElement element, @NotNull Class<? extends T>... classes) {
    List<T> result = new ArrayList<>();
    if (element != null) processElements(element, e -> {
      if (e != element && instanceOf(e, classes)) result.add((T)e);
      return true;
    });
    return result;
  }

  /** Visits the element and all its descendants in document order, until the processor returns false. */
  public static boolean processElements(@Nullable PsiElement element, @NotNull PsiElementProcessor<? super PsiElement> processor) {
    if (element == null) return true;
    if (!processor.execute(element)) return false;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!processElements(child, processor)) return false;
    }
    return true;
  }

  @Nullable
  public static <T extends PsiElement> T getNextSiblingOfType(@Nullable PsiElement sibling, @NotNull Class<T> aClass) {
    for (PsiElement e = sibling == null ? null : sibling.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (aClass.isInstance(e)) return aClass.cast(e);
    }
    return null;
  }

  @NotNull
  public static PsiElement getDeepestFirst(@NotNull PsiElement element) {
    while (element.getFirstChild() != null) element = element.getFirstChild();
    return element;
  }

  @NotNull
  public static PsiElement getDeepestLast(@NotNull PsiElement element) {
    while (element.getLastChild() != null) element = element.getLastChild();
    return element;
  }

  @NotNull
  @Nullable
  public static PsiElement nextLeaf(@NotNull PsiElement element) {
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      PsiElement next = e.getNextSibling();
      if (next != null) return getDeepestFirst(next);
    }
    return null;
  }

  @Nullable
  public static PsiElement prevLeaf(@NotNull PsiElement element) {
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      PsiElement prev = e.getPrevSibling();
      if (prev != null) return getDeepestLast(prev);
    }
    return null;
  }

  /**
   * Skips only PsiWhiteSpace leaves and leaves of zero length, so a leaf of another type whose
   * text is all spaces counts as visible here; the platform skips any leaf whose text is empty or
   * blank.
   */
  @Nullable
  public static PsiElement nextVisibleLeaf(@NotNull PsiElement element) {
    PsiElement leaf = nextLeaf(element);
    while (leaf != null && (leaf instanceof PsiWhiteSpace || leaf.getTextLength() == 0)) leaf = nextLeaf(leaf);
    return leaf;
  }

  @Nullable
  public static PsiElement prevLeaf(@NotNull PsiElement element, boolean skipEmptyElements) {
    PsiElement leaf = prevLeaf(element);
    while (skipEmptyElements && leaf != null && leaf.getTextLength() == 0) leaf = prevLeaf(leaf);
    return leaf;
  }
}
