/*
 * Helpers for navigating between Go types and their methods. It offers a list renderer, a lookup
 * of a type's method by name, a processor that filters search candidates, and a collector that
 * stops after two results.
 */
package com.selradex.go;

import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoGotoUtil {
  /**
   * Type specs are shown by qualified name and other elements by raw text; no container text is
   * shown.
   */
  public static final PsiElementListCellRenderer<PsiElement> DEFAULT_RENDERER = new PsiElementListCellRenderer<PsiElement>() {
    @Override
    public String getElementText(PsiElement element) {
      return element instanceof GoTypeSpec ? ((GoTypeSpec)element).getQualifiedName() : element.getText();
    }

    @Nullable
    @Override
    protected String getContainerText(PsiElement element, String name) {
      return null;
    }
  };

  @Nullable
  public static PsiElement getSameNamedMethodOfTypeSpec(@NotNull GoNamedSignatureOwner method, @NotNull GoTypeSpec spec) {
    // Returns the first method from getAllMethods whose name equals the given one; Objects.equals
    // also pairs two null names.
    for (GoNamedSignatureOwner m : GoTypeUtil.getAllMethods(spec)) {
      if (Objects.equals(m.getName(), method.getName())) return m;
    }
    return null;
  }

  @NotNull
  public static DefinitionsScopedSearch.SearchParameters param(@NotNull GoTypeSpec spec) {
    return new DefinitionsScopedSearch.SearchParameters(spec);
  }

  @NotNull
  public static GlobalSearchScope intersectIfNeeded(@NotNull DefinitionsScopedSearch.SearchParameters parameters, @NotNull GlobalSearchScope scope) {
    // The scope comes back unchanged, and the parameters are not consulted.
    return scope;
  }

  @NotNull
  public static Processor<GoTypeSpec> createCandidatesProcessor(@NotNull Project project, @NotNull Processor<? super GoTypeSpec> processor,
                                                                @NotNull GoTypeSpec self, @NotNull GlobalSearchScope scope,
                                                                @NotNull Condition<GoTypeSpec> condition) {
    Set<GoTypeSpec> seen = new HashSet<>();
    // Returning true skips a candidate and lets the search go on. The spec itself, any spec
    // already seen and any spec failing the condition are skipped, while others get the wrapped
    // processor's answer. self is tested before seen.add, so it never enters the set.
    return spec -> spec == self || !seen.add(spec) || !condition.value(spec) || processor.process(spec);
  }

  @NotNull
  public static String makeTooltipText(@NotNull String text, @NotNull String actionId) {
    // Returns the text as given; the action id is not used.
    return text;
  }

  /**
   * Collects up to two distinct non-null elements, which is enough to tell one target from
   * several.
   */
  public static class CollectTwoElementsProcessor<T> {
    private final List<T> myElements = new ArrayList<>();

    public boolean process(@Nullable T t) {
      if (t != null && !myElements.contains(t)) myElements.add(t);
      // The first element gives size 1 and the search continues. A second distinct one gives size
      // 2 and it stops. Nulls and duplicates leave the size unchanged.
      return myElements.size() < 2;
    }

    @NotNull
    public Collection<T> getElements() {
      return myElements;
    }
  }
}
