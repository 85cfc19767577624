// Stand-in for the IDE platform's ReferencesSearch: walks every file under the project directory in the scope (by default
// the element's use scope narrowed by PsiSearchHelper) and keeps the references that resolve to the element.
package com.intellij.psi.search.searches;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ReferencesSearch {
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement element) {
    return search(element, PsiSearchHelper.getInstance(element.getProject()).getUseScope(element));
  }

  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement element, @NotNull SearchScope scope) {
    return () -> {
      Project project = element.getProject();
      List<PsiReference> result = new ArrayList<>();
      // Only files under the base directory are visited, and no registered reference searchers
      // run, unlike the platform's index-driven search.
      VfsUtilCore.visitChildrenRecursively(project.getBaseDir(), new VirtualFileVisitor<Void>() {
        @Override
        public boolean visitFile(@NotNull VirtualFile file) {
          PsiFile psiFile = file.isDirectory() || !scope.contains(file) ? null : PsiManager.getInstance(project).findFile(file);
          if (psiFile != null) collect(psiFile, element, result);
          return true;
        }
      });
      return result;
    };
  }

  private static void collect(@NotNull PsiElement e, @NotNull PsiElement target, @NotNull List<PsiReference> result) {
    for (PsiReference reference : e.getReferences()) {
      if (reference.isReferenceTo(target)) result.add(reference);
    }
    for (PsiElement child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
      collect(child, target, result);
    }
  }
}
