/*
 * Declares the extension point through which import paths and import references are resolved to
 * directories, packages and resolve results, plus the quick fixes offered when resolution fails.
 * Every method has a default that returns null, so an implementation overrides only the lookups it
 * supports. The path-based lookup is built on the spec-based one, so overriding only resolve(spec)
 * also answers path lookups.
 */
package com.selradex.psi.impl.imports;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoImportResolver {
  /**
   * Implementations are registered and looked up under the "com.selradex.importResolver" id.
   */
  ExtensionPointName<GoImportResolver> EP_NAME = ExtensionPointName.create("com.selradex.importResolver");
  
  @Nullable
  default PsiDirectory resolve(@NotNull GoImportSpec spec) {
    return null;
  }

  @Nullable
  default Collection<GoPackage> resolve(@NotNull String importPath, @NotNull Project project, @Nullable Module module, @Nullable PsiElement context) {
    // A context element supplies the file to build the spec in, so without one the lookup returns
    // null.
    if (context != null) {
      // Builds an import spec for the path inside the context's file and hands it to the spec
      // overload; a found directory is turned into packages for the given module.
      PsiDirectory directory = resolve(GoElementFactory.createImportSpec(context.getContainingFile(), importPath, null));
      if (directory != null) return GoPackage.in(directory, module);
    }
    return null;
  }

  @Nullable
  default ResolveResult[] resolve(@NotNull GoImportReference reference) {
    return null;
  }

  @Nullable
  default List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    return null;
  }
}
