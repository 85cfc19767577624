// Stand-in for the IDE platform's PsiSearchHelper: the scope searches for an element's usages cover.
package com.intellij.psi.search;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class PsiSearchHelper {
  private static final ExtensionPointName<ScopeOptimizer> SCOPE_OPTIMIZERS = ExtensionPointName.create("com.intellij.useScopeOptimizer");
  private static final PsiSearchHelper INSTANCE = new PsiSearchHelper();

  @NotNull
  public static PsiSearchHelper getInstance(@NotNull Project project) {
    // One shared helper serves every project, unlike the platform's per-project service.
    return INSTANCE;
  }

  /** The element's use scope, narrowed by every registered scope optimizer. */
  @NotNull
  public SearchScope getUseScope(@NotNull PsiElement element) {
    SearchScope scope = element.getUseScope();
    // Use-scope enlargers, which the platform applies, are skipped.
    for (ScopeOptimizer optimizer : SCOPE_OPTIMIZERS.getExtensionList()) {
      SearchScope restricted = optimizer.getRestrictedUseScope(element);
      SearchScope outer = scope;
      if (restricted != null) scope = new SearchScope() {
        @Override
        public boolean contains(@NotNull VirtualFile file) {
          return outer.contains(file) && restricted.contains(file);
        }
      };
    }
    return scope;
  }
}
