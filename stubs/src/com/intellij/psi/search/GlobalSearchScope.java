// Stand-in for the IDE platform's GlobalSearchScope: a set of files of a project.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GlobalSearchScope extends SearchScope {
  public static final GlobalSearchScope EMPTY_SCOPE = of(null, f -> false);
  private final Project myProject;

  protected GlobalSearchScope(@Nullable Project project) {
    myProject = project;
  }

  protected GlobalSearchScope() {
    this(null);
  }

  @NotNull
  private static GlobalSearchScope of(@Nullable Project project, @NotNull Predicate<VirtualFile> contains) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return contains.test(file);
      }
    };
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public GlobalSearchScope uniteWith(@NotNull GlobalSearchScope scope) {
    return of(myProject != null ? myProject : scope.myProject, f -> contains(f) || scope.contains(f));
  }

  @NotNull
  public static GlobalSearchScope allScope(@NotNull Project project) {
    // Accepts any file at all; the platform's allScope holds only the project's content, its
    // libraries and SDK.
    return of(project, f -> true);
  }

  /** The files under the project's directory. */
  @NotNull
  public static GlobalSearchScope projectScope(@NotNull Project project) {
    VirtualFile base = project.getBaseDir();
    // Any file below the base directory counts; the platform's project scope follows content roots
    // and leaves out excluded folders.
    return of(project, f -> base != null && VfsUtilCore.isAncestor(base, f, false));
  }

  @NotNull
  public static GlobalSearchScope fileScope(@NotNull PsiFile file) {
    return filesScope(file.getProject(), Collections.singleton(file.getViewProvider().getVirtualFile()));
  }

  @NotNull
  public static GlobalSearchScope filesScope(@NotNull Project project, @NotNull Collection<? extends VirtualFile> files) {
    return files.isEmpty() ? EMPTY_SCOPE : new FilesScope(project, files);
  }

  @NotNull
  public static GlobalSearchScope filesWithLibrariesScope(@NotNull Project project, @NotNull Collection<? extends VirtualFile> files) {
    return filesScope(project, files);
  }

  @NotNull
  public static GlobalSearchScope union(@NotNull GlobalSearchScope[] scopes) {
    return union(Arrays.asList(scopes));
  }

  @NotNull
  public static GlobalSearchScope union(@NotNull Collection<? extends GlobalSearchScope> scopes) {
    GlobalSearchScope result = EMPTY_SCOPE;
    for (GlobalSearchScope scope : scopes) result = result.uniteWith(scope);
    return result;
  }

  public static class FilesScope extends GlobalSearchScope {
    private final Set<VirtualFile> myFiles;

    public FilesScope(@Nullable Project project, @NotNull Collection<? extends VirtualFile> files) {
      super(project);
      myFiles = new HashSet<>(files);
    }

    @Override
    public boolean contains(@NotNull VirtualFile file) {
      return myFiles.contains(file);
    }
  }
}
