/*
 * Tells the platform which Go elements support find usages and how to label them: any named
 * element that is not blank, shown with a kind word and its name.
 */
package com.selradex.usages;

import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoFindUsagesProvider implements FindUsagesProvider {
  @Override
  public boolean canFindUsagesFor(@NotNull PsiElement element) {
    return element instanceof GoNamedElement && !((GoNamedElement)element).isBlank();
  }

  @NotNull
  @Override
  public String getType(@NotNull PsiElement element) {
    // The checks run in order and the first match wins; method declarations and interface method
    // specs both read as "method".
    if (element instanceof GoMethodDeclaration || element instanceof GoMethodSpec) return "method";
    if (element instanceof GoFunctionDeclaration) return "function";
    if (element instanceof GoTypeSpec) return "type";
    if (element instanceof GoConstDefinition) return "constant";
    if (element instanceof GoVarDefinition) return "variable";
    if (element instanceof GoParamDefinition) return "parameter";
    if (element instanceof GoReceiver) return "receiver";
    if (element instanceof GoLabelDefinition) return "label";
    if (element instanceof GoImportSpec) return "import alias";
    // Anything else is "field" when GoPsiImplUtil.isFieldDefinition says so, otherwise the empty
    // string.
    return GoPsiImplUtil.isFieldDefinition(element) ? "field" : "";
  }

  @NotNull
  @Override
  public String getDescriptiveName(@NotNull PsiElement element) {
    // Assumes the element passed canFindUsagesFor, so the cast holds; a null name becomes the
    // empty string.
    return StringUtil.notNullize(((GoNamedElement)element).getName());
  }
}
