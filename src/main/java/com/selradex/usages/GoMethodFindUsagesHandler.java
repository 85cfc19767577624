/*
 * Widens find usages of a method declaration to the matching method specs of the interfaces its
 * receiver type implements, when the handler was built to search super methods.
 */
package com.selradex.usages;

import com.selradex.go.GoGotoSuperHandler;
import com.selradex.go.GoGotoUtil;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.PsiElement;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GoMethodFindUsagesHandler extends GoFindUsagesHandler {
  private final boolean mySearchSuperMethods;

  public GoMethodFindUsagesHandler(@NotNull PsiElement element, boolean searchSuperMethods) {
    super(element);
    mySearchSuperMethods = searchSuperMethods;
  }

  /** The method, and when asked, the same-named methods of the interfaces its type implements. */
  @NotNull
  @Override
  public PsiElement[] getPrimaryElements() {
    // The element must be a GoMethodDeclaration, or this cast fails.
    GoMethodDeclaration method = (GoMethodDeclaration)getPsiElement();
    GoTypeSpec spec = mySearchSuperMethods ? method.resolveTypeSpec() : null;
    // Without super search or a resolvable receiver type, only the default primary elements are
    // used.
    if (spec == null) return super.getPrimaryElements();
    Set<PsiElement> result = new LinkedHashSet<>();
    result.add(method);
    GoGotoSuperHandler.SUPER_SEARCH.processQuery(GoGotoUtil.param(spec), type -> {
      PsiElement superMethod = GoGotoUtil.getSameNamedMethodOfTypeSpec(method, type);
      // Only interface method specs are kept. Returning true lets the query visit every super
      // type.
      if (superMethod instanceof GoMethodSpec) result.add(superMethod);
      return true;
    });
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }
}
