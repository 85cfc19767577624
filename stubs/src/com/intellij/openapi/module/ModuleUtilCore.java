// Stand-in for the IDE platform's ModuleUtilCore: files under the project's base directory belong to its module.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleUtilCore {
  @Nullable
  public static Module findModuleForFile(@Nullable VirtualFile file, @NotNull Project project) {
    VirtualFile base = project.getBaseDir();
    // Files under the base directory give the first module, with no file-index lookup as the
    // platform does.
    return file != null && base != null && VfsUtilCore.isAncestor(base, file, false) ? ModuleManager.getInstance(project).getModules()[0] : null;
  }

  @Nullable
  public static Module findModuleForPsiElement(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file == null ? null : findModuleForFile(file.getOriginalFile().getVirtualFile(), element.getProject());
  }
}
