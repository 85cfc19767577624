/*
 * Immutable value describing one required module: its import path, version, an optional local
 * directory and an optional replacement dependency. getRoot resolves the replacement when one
 * exists, otherwise this dependency itself. Equality and hashing cover all four fields, including
 * the replacement, compared recursively.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDependencyImpl implements VgoDependency {
  @NotNull private final String myImportPath;
  @NotNull private final String myVersion;
  @Nullable private final String myDirPath;
  /**
   * When set, only the replacement's own directory, or its import path and version, decide where
   * the sources are, and this dependency's fields are ignored for location.
   */
  @Nullable private final VgoDependencyImpl myReplace;

  public VgoDependencyImpl(@NotNull String importPath, @NotNull String version, @Nullable String dirPath, @Nullable VgoDependencyImpl replace) {
    myImportPath = importPath;
    myVersion = version;
    myDirPath = dirPath;
    myReplace = replace;
  }

  @Override
  @NotNull
  public String getImportPath() {
    return myImportPath;
  }

  @NotNull
  @Override
  public String getVersion() {
    return myVersion;
  }

  @Override
  @Nullable
  public VirtualFile getRoot(@Nullable VirtualFile dependenciesRoot) {
    return myReplace != null ? findRoot(dependenciesRoot, myReplace) : findRoot(dependenciesRoot, this);
  }

  // A local directory wins; otherwise the dependency lives under "<importPath>@<version>" in the dependencies root
  @Nullable
  private static VirtualFile findRoot(@Nullable VirtualFile dependenciesRoot, @NotNull VgoDependencyImpl dependency) {
    if (StringUtil.isNotEmpty(dependency.myDirPath)) {
      return LocalFileSystem.getInstance().findFileByPath(dependency.myDirPath);
    }
    return dependenciesRoot != null
           ? dependenciesRoot.findFileByRelativePath(String.format("%s@%s", dependency.getImportPath(), dependency.getVersion()))
           : null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof VgoDependencyImpl)) return false;
    VgoDependencyImpl that = (VgoDependencyImpl)o;
    return myImportPath.equals(that.myImportPath) &&
           myVersion.equals(that.myVersion) &&
           Objects.equals(myDirPath, that.myDirPath) &&
           Objects.equals(myReplace, that.myReplace);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myImportPath, myVersion, myDirPath, myReplace);
  }

  @Override
  public String toString() {
    // A dependency without a local directory prints as "(null)" after the version.
    return myImportPath + '@' + myVersion + " (" + myDirPath + ")";
  }
}
