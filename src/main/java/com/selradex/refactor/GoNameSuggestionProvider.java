/*
 * Suggests variable names for a typed element. Candidates come from its type, then from the
 * function a call invokes, then v. Each candidate is dropped if it is already declared in the
 * context or is a Go keyword, and the insertion-ordered set puts the best free name first. When
 * every candidate is taken, a numbered form of the first one is used instead.
 */
package com.selradex.refactor;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoNameSuggestionProvider {
  /**
   * Used with String.matches, so the whole name must equal one keyword: for is dropped but format
   * is kept.
   */
  private static final String KEYWORDS = "break|case|chan|const|continue|default|defer|else|fallthrough|for|func|go|goto|if|import|" +
                                         "interface|map|package|range|return|select|struct|switch|type|var";

  /**
   * Names from the element's type (i for integers, s for strings, err for errors, reader for a Reader), from the function
   * a call calls (name for getName()), then v; names declared in context are left out, so the first one is free.
   */
  @NotNull
  public static LinkedHashSet<String> getSuggestedNames(@NotNull GoTypeOwner element, @NotNull PsiElement context) {
    GoReferenceExpression callee = element instanceof GoExpression ? GoPsiUtil.getCallReference((GoExpression)element) : null;
    // The callee's identifier text is passed, so for r.getName() it is getName.
    return getSuggestedNames(element.getGoType(null), callee != null ? callee.getIdentifier().getText() : null, getUsedNames(context));
  }

  @NotNull
  public static Set<String> getUsedNames(@NotNull PsiElement context) {
    // Every named element under the context, at any depth, counts as used.
    return PsiTreeUtil.findChildrenOfType(context, GoNamedElement.class).stream().map(GoNamedElement::getName).collect(Collectors.toSet());
  }

  @NotNull
  public static LinkedHashSet<String> getSuggestedNames(@Nullable GoType type, @Nullable String functionName, @NotNull Set<String> used) {
    LinkedHashSet<String> candidates = new LinkedHashSet<>();
    GoType t = GoPsiImplUtil.unwrapPointerIfNeeded(type);
    GoTypeReferenceExpression typeRef = t != null ? t.getTypeReferenceExpression() : null;
    if (typeRef != null) {
      String name = typeRef.getIdentifier().getText();
      // For example, int64 and uintptr give i, error gives err, float64 gives f, string gives s,
      // and Reader gives reader.
      candidates.add(name.matches("u?int\\d*|uintptr") ? "i" : name.equals("error") ? "err" :
                     name.matches("string|bool|byte|rune|float\\d+|complex\\d+") ? name.substring(0, 1) : StringUtil.decapitalize(name));
    }
    // The get or new prefix is cut only when a capital follows. getName gives name and NewReader
    // gives reader, but getter stays getter.
    if (functionName != null) candidates.add(StringUtil.decapitalize(functionName.replaceFirst("^([gG]et|[nN]ew)(?=[A-Z])", "")));
    candidates.add("v");
    LinkedHashSet<String> result = new LinkedHashSet<>(candidates);
    result.removeIf(name -> used.contains(name) || name.matches(KEYWORDS));
    // candidates is left unfiltered so its first entry can seed the numbering even when it is
    // taken.
    String base = candidates.iterator().next();
    // With type int and both i and v used, i1 is tried, then i2, until one is free. The loop ends
    // as soon as one name is added.
    for (int i = 1; result.isEmpty(); i++) {
      if (!used.contains(base + i)) result.add(base + i);
    }
    return result;
  }
}
