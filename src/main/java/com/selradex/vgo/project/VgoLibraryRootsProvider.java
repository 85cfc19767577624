/*
 * Exposes the sources that each vgo module depends on as extra project libraries, and lists the
 * directories whose changes should be watched. Both public methods return an empty collection when
 * the integration is turned off in project settings. Otherwise they build on getModuleRoots, which
 * maps every known vgo module of every Go module in the project to its resolved dependency
 * directories. Each map entry becomes one synthetic library named after the vgo module.
 */
package com.selradex.vgo.project;

import com.selradex.GoFileType;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoLibraryRootsProvider extends AdditionalLibraryRootsProvider {
  @NotNull
  @Override
  public Collection<VirtualFile> getRootsToWatch(@NotNull Project project) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return Collections.emptyList();
    // A set, so a dependencies root shared by several modules, or a directory used by several vgo
    // modules, is listed once.
    Collection<VirtualFile> result = ContainerUtil.newHashSet();
    for (Module module : GoSdkUtil.getGoModules(project)) {
      // The dependencies root is added here even when it is invalid, although getModuleRoots skips
      // invalid roots.
      ContainerUtil.addIfNotNull(result, VgoUtil.getDependenciesRoot(project, module));
    }
    for (Collection<VirtualFile> roots : getModuleRoots(project).values()) {
      result.addAll(roots);
    }
    return result;
  }

  @NotNull
  @Override
  public Collection<SyntheticLibrary> getAdditionalProjectLibraries(@NotNull Project project) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return Collections.emptySet();
    Collection<SyntheticLibrary> result = ContainerUtil.newHashSet();
    for (Map.Entry<VgoModule, Collection<VirtualFile>> entry : getModuleRoots(project).entrySet()) {
      result.add(new VgoDependenciesLibrary(entry.getKey().getImportPath(), entry.getValue()));
    }
    return result;
  }

  /**
   * Modules without a valid dependencies root contribute nothing. Keys are VgoModule values, so
   * equal vgo modules found under different IDE modules collapse into one entry, and the later put
   * wins.
   */
  private static Map<VgoModule, Collection<VirtualFile>> getModuleRoots(@NotNull Project project) {
    Map<VgoModule, Collection<VirtualFile>> result = new HashMap<>();
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    for (Module module : GoSdkUtil.getGoModules(project)) {
      VirtualFile dependenciesRoot = VgoUtil.getDependenciesRoot(project, module);
      if (dependenciesRoot != null && dependenciesRoot.isValid()) {
        for (VgoModule vgoModule : registry.getModules(module)) {
          result.put(vgoModule, vgoModule.getDependenciesRoots(dependenciesRoot));
        }
      }
    }
    return result;
  }

  private static class VgoDependenciesLibrary extends SyntheticLibrary implements ItemPresentation {
    @NotNull private final String myModuleName;
    @NotNull private final Collection<VirtualFile> myRoots;

    public VgoDependenciesLibrary(@NotNull String moduleName, @NotNull Collection<VirtualFile> roots) {
      myModuleName = moduleName;
      // Roots that are invalid at construction are dropped once here; getSourceRoots returns this
      // filtered collection without checking validity again.
      myRoots = ContainerUtil.filter(roots, VirtualFile::isValid);
    }

    @Override
    @NotNull
    public Collection<VirtualFile> getSourceRoots() {
      return myRoots;
    }

    @Override
    @Nullable
    public Condition<VirtualFile> getExcludeFileCondition() {
      // Directories are never excluded, so nested packages stay reachable. A file is excluded if
      // GoUtil marks its name to ignore, or if it is neither go.mod nor of the Go file type:
      // README.md is excluded, while main.go and go.mod are kept unless ignored.
      return file -> {
        if (file.isDirectory()) return false;
        return GoUtil.fileToIgnore(file.getNameSequence()) ||
               !VgoUtil.GO_MOD.contentEquals(file.getNameSequence()) &&
               FileTypeManager.getInstance().getFileTypeByFileName(file.getNameSequence()) != GoFileType.INSTANCE;
      };
    }

    @Nullable
    @Override
    public String getPresentableText() {
      return "Go Module <" + myModuleName + ">";
    }

    @Nullable
    @Override
    public String getLocationString() {
      return null;
    }

    @Nullable
    @Override
    public Icon getIcon(boolean unused) {
      return AllIcons.Modules.Library;
    }

    /**
     * Equality by module name and filtered roots lets the provider's result set collapse libraries
     * that are identical.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      VgoDependenciesLibrary library = (VgoDependenciesLibrary)o;

      if (!myModuleName.equals(library.myModuleName)) return false;
      if (!myRoots.equals(library.myRoots)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = myModuleName.hashCode();
      result = 31 * result + myRoots.hashCode();
      return result;
    }
  }
}
