/*
 * Describes one Go module found on disk: its root directory, its import path and its dependencies
 * keyed by import path. It is also a VgoDependency itself, with no version and its own root as
 * location, so callers can treat the module and its requirements alike. The lookup methods map
 * files to import paths and import paths to source directories.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoModule implements VgoDependency {
  @NotNull private final VirtualFile myRoot;
  private final String myImportPath;
  private final Map<String, VgoDependency> myDependencies;

  public VgoModule(@NotNull VirtualFile root, @NotNull String importPath, @NotNull Map<String, VgoDependency> dependencies) {
    myRoot = root;
    myImportPath = importPath;
    myDependencies = dependencies;
  }

  @NotNull
  public VirtualFile getRoot() {
    return myRoot;
  }

  @NotNull
  @Override
  public VirtualFile getRoot(@Nullable VirtualFile dependenciesRoot) {
    return getRoot();
  }

  @NotNull
  @Override
  public String getImportPath() {
    return myImportPath;
  }

  @Nullable
  public String getImportPath(@NotNull VirtualFile file) {
    // Example: import path example.org/app and a file at <root>/sub/pkg give
    // example.org/app/sub/pkg; a file outside the root has no relative path and yields null.
    String relativePath = VfsUtilCore.getRelativePath(file, myRoot);
    return relativePath != null ? FileUtil.toCanonicalPath(FileUtil.join(myImportPath, relativePath)) : null;
  }

  @Nullable
  @Override
  public String getVersion() {
    return null;
  }

  @NotNull
  public Collection<VgoDependency> getDependencies() {
    return myDependencies.values();
  }

  @Nullable
  public VirtualFile getDependencyRoot(@Nullable VirtualFile dependenciesRoot, @NotNull String dependencyImportPath) {
    // This check comes first, so even the module's own import path resolves to null when no
    // dependencies root is given.
    if (dependenciesRoot == null) return null;
    if (dependencyImportPath.equals(myImportPath)) return myRoot;
    VgoDependency dependency = myDependencies.get(dependencyImportPath);
    // Import paths not in the map, and dependencies whose directory cannot be found, give null.
    return dependency != null ? dependency.getRoot(dependenciesRoot) : null;
  }

  @NotNull
  public Collection<VirtualFile> getDependenciesRoots(@Nullable VirtualFile dependenciesRoot) {
    if (dependenciesRoot == null) return Collections.emptyList();
    // Dependencies whose directory cannot be resolved are skipped, so the list can be shorter than
    // getDependencies.
    List<VirtualFile> result = ContainerUtil.newSmartList();
    for (VgoDependency dependency : getDependencies()) {
      ContainerUtil.addIfNotNull(result, dependency.getRoot(dependenciesRoot));
    }
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same class, so an instance of a subclass never equals a VgoModule.
    if (o == null || getClass() != o.getClass()) return false;
    VgoModule vgoModule = (VgoModule)o;
    return Objects.equals(myRoot, vgoModule.myRoot) &&
           Objects.equals(myImportPath, vgoModule.myImportPath) &&
           Objects.equals(myDependencies, vgoModule.myDependencies);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myRoot, myImportPath, myDependencies);
  }

  @Override
  public String toString() {
    return "GoModule{" + myImportPath + '}';
  }
}
