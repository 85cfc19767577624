/*
 * Collects the top-level type specs with a given name from the Go files under the project base
 * directory and every additional library source root. Each call walks all those trees in full and
 * parses every file that both the scope and the filter accept; nothing is cached between calls.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoTypeSpec;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The top-level type specs by name, found on demand in the Go files of the scope (project, GOPATH, SDK). */
public class GoTypesIndex {
  @NotNull
  public static Collection<GoTypeSpec> find(@NotNull String name, @NotNull Project project, @NotNull GlobalSearchScope scope,
                                            @NotNull GoIdFilter idFilter) {
    List<VirtualFile> roots = new ArrayList<>(List.of(project.getBaseDir()));
    for (AdditionalLibraryRootsProvider provider : AdditionalLibraryRootsProvider.EP_NAME.getExtensionList()) {
      provider.getAdditionalProjectLibraries(project).forEach(library -> roots.addAll(library.getSourceRoots()));
    }
    // A linked set drops a spec met twice when roots overlap, such as a library root inside the
    // base directory, and keeps the order of discovery.
    Set<GoTypeSpec> result = new LinkedHashSet<>();
    for (VirtualFile root : roots) {
      VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>() {
        @Override
        public boolean visitFile(@NotNull VirtualFile file) {
          // Directories, and files outside the scope or rejected by the filter, give null and are
          // skipped; non-Go files fail the GoFile check below.
          PsiFile psi = !file.isDirectory() && scope.contains(file) && idFilter.containsFile(file) ? PsiManager.getInstance(project).findFile(file) : null;
          if (psi instanceof GoFile) {
            for (GoTypeSpec spec : ((GoFile)psi).getTypes()) {
              if (name.equals(spec.getName())) result.add(spec);
            }
          }
          return true;
        }
      });
    }
    return result;
  }
}
