/*
 * Finds interface method specs matching a `name/arity` key by walking the project base directory
 * and every additional library source root, and passes each match to a processor until it returns
 * false. A shared flag stops the walk across all roots once the processor asks to stop. A cheap
 * text check skips files before they are parsed.
 */
package com.selradex.stubs.index;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Interface method specs by `name/arity`, found on demand in the Go files of the scope (project, GOPATH, SDK). */
public class GoMethodSpecFingerprintIndex {
  public static boolean process(@NotNull String key, @NotNull Project project, @NotNull GlobalSearchScope scope,
                                @NotNull Processor<GoMethodSpec> processor) {
    // The key must contain '/': for "Read/1" the name is "Read". Without a slash, lastIndexOf
    // gives -1 and substring throws.
    String name = key.substring(0, key.lastIndexOf('/'));
    GoIdFilter filter = GoIdFilter.getProductionFilter(project);
    List<VirtualFile> roots = new ArrayList<>(List.of(project.getBaseDir()));
    for (AdditionalLibraryRootsProvider provider : AdditionalLibraryRootsProvider.EP_NAME.getExtensionList()) {
      provider.getAdditionalProjectLibraries(project).forEach(library -> roots.addAll(library.getSourceRoots()));
    }
    // A one-element array so the anonymous visitor can clear it; false means the processor asked
    // to stop.
    boolean[] go = {true};
    for (VirtualFile root : roots) {
      VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>() {
        @Override
        public boolean visitFile(@NotNull VirtualFile file) {
          // Returning false for a directory skips its subtree, so testdata trees are never
          // searched. After a stop, each remaining root is rejected at its top entry.
          if (!go[0] || file.isDirectory() && file.getName().equals("testdata")) return false;
          if (file.isDirectory() || !file.getName().endsWith(".go") || !scope.contains(file) || !filter.containsFile(file) || !mentions(file, name)) return true;
          PsiFile psi = PsiManager.getInstance(project).findFile(file);
          for (GoMethodSpec spec : psi instanceof GoFile ? PsiTreeUtil.findChildrenOfType(psi, GoMethodSpec.class) : List.<GoMethodSpec>of()) {
            if (go[0] && key.equals(spec.getName() + "/" + GoPsiImplUtil.getArity(spec))) go[0] = processor.process(spec);
          }
          return go[0];
        }
      });
    }
    return go[0];
  }

  private static boolean mentions(@NotNull VirtualFile file, @NotNull String name) {
    try {
      String text = VfsUtilCore.loadText(file);
      return text.contains("interface") && text.contains(name + "(");
    }
    catch (IOException e) {
      return false;
    }
  }
}
