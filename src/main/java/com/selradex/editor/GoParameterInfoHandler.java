/*
 * Turns a parameter list into one display string per parameter, with or without names.
 */
package com.selradex.editor;

import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoParameterInfoHandler {
  /** One entry a parameter: `name type`, or the type alone without names; `...T` for a variadic one. */
  @NotNull
  public static List<String> getParameterPresentations(@NotNull GoParameters parameters,
                                                       @NotNull Function<PsiElement, String> typePresenter,
                                                       boolean withoutNames) {
    List<String> result = new ArrayList<>();
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      // The variadic marker goes before the presented type, so a declaration ...T shows as "..."
      // plus the type text.
      String type = (declaration.isVariadic() ? "..." : "") + typePresenter.fun(declaration.getType());
      List<GoParamDefinition> definitions = declaration.getParamDefinitionList();
      // A declaration with no names, like the bare int in func(int), still yields one entry.
      if (definitions.isEmpty()) result.add(type);
      for (GoParamDefinition definition : definitions) {
        // a, b int yields "a int" and "b int", or "int" twice without names, so entries match
        // parameter positions.
        result.add(withoutNames ? type : definition.getName() + " " + type);
      }
    }
    return result;
  }
}
