/*
 * Resolves an import path, or a leading part of one, to a directory by trying a list of roots in
 * order and taking the first root under which the path is an existing directory. The roots are
 * built anew on each call: vendor directories found by walking up from the importing file when
 * vendoring is on for its module, then the SDK source directory, then the GOPATH sources. Both
 * resolve methods share findDirectory, so a whole import spec and a partial import reference
 * search the same roots.
 */
package com.selradex.psi.impl.imports;

import com.selradex.psi.GoImportSpec;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds an import path in the vendor directories above the importing file (when vendoring is on), GOROOT/src and each GOPATH src. */
public class GoDefaultImportResolver implements GoImportResolver {
  @Nullable
  @Override
  public PsiDirectory resolve(@NotNull GoImportSpec spec) {
    return findDirectory(spec.getPath(), spec);
  }

  @Nullable
  @Override
  public ResolveResult[] resolve(@NotNull GoImportReference reference) {
    PsiDirectory dir = findDirectory(reference.getPathPrefix(), reference.getElement());
    // Null rather than an empty array tells GoImportReference to ask the next resolver.
    return dir != null ? new ResolveResult[]{new PsiElementResolveResult(dir)} : null;
  }

  @Nullable
  private static PsiDirectory findDirectory(@NotNull String path, @NotNull PsiElement context) {
    // An empty path names no package, so it resolves to nothing.
    if (path.isEmpty()) return null;
    for (VirtualFile root : getRoots(context)) {
      VirtualFile dir = root.findFileByRelativePath(path);
      // A plain file of that name is skipped so that a later root can still supply a directory.
      // The first match wins, which lets nearer vendor directories shadow the SDK and GOPATH.
      if (dir != null && dir.isDirectory()) return PsiManager.getInstance(context.getProject()).findDirectory(dir);
    }
    return null;
  }

  @NotNull
  private static List<VirtualFile> getRoots(@NotNull PsiElement context) {
    Project project = context.getProject();
    Module module = GoUtil.module(context);
    List<VirtualFile> sources = new ArrayList<>();
    // The SDK source directory comes before the GOPATH sources, so a standard package is found
    // before a GOPATH copy of the same path. A missing SDK source directory is simply not added.
    ContainerUtil.addIfNotNull(sources, GoSdkService.getInstance(project).getSdk(module).getSrcDir());
    sources.addAll(GoSdkUtil.getGoPathSources(project, module, true));
    List<VirtualFile> result = new ArrayList<>();
    // The original file is used so that a non-physical copy of the file still finds the vendor
    // directories beside the real one.
    VirtualFile file = context.getContainingFile().getOriginalFile().getVirtualFile();
    if (file != null && GoVendoringUtil.isVendoringEnabled(module)) {
      // The walk starts at the file's own directory and adds each vendor child it meets, innermost
      // first. For src/a/b/f.go it checks src/a/b/vendor, then src/a/vendor, then src/vendor.
      for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
        ContainerUtil.addIfNotNull(result, dir.findChild(GoVendoringUtil.VENDOR));
        // The walk stops after checking a source root or the project base directory, so vendor
        // directories above the first of these are not used. A file outside both is walked up to
        // the file system root.
        if (sources.contains(dir) || dir.equals(project.getBaseDir())) break;
      }
    }
    // Vendor directories are placed ahead of all source roots.
    result.addAll(sources);
    return result;
  }
}
