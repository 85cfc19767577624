/*
 * Resolves Go import paths against vgo modules and their dependency roots when integration is
 * enabled, and returns null for every request when it is off. The path-based resolve keeps, per
 * file, module or project, a lazily filled concurrent map from import path to packages. That map
 * is dropped when the SDK and libraries, the directory structure tracker or the modules registry
 * change. Lookup tries the SDK source directory first, then the vgo module that owns the context
 * file, or else each vgo module of the Go module. The reference-based resolve locates the owning
 * vgo module, including for files inside dependency roots, and tries exact dependency roots, SDK
 * and dependency-root paths for the first segment, then module-prefix matching.
 */
package com.selradex.vgo.imports;

import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoDirectoryStructureModificationTracker;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoImportResolver implements GoImportResolver {
  @Nullable
  @Override
  public Collection<GoPackage> resolve(@NotNull String importPath,
                                       @NotNull Project project,
                                       @Nullable Module module,
                                       @Nullable PsiElement context) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;
    PsiFile file = context != null ? context.getContainingFile() : null;
    // During completion the element sits in a copy of the file, so the original file serves as
    // both the cache key and the resolve context.
    PsiFile originalFile = file != null ? CompletionUtil.getOriginalOrSelf(file) : null;
    // The cache holder is the original file if there is one, else the module, else the project.
    UserDataHolder cacheHolder = ObjectUtils.notNull(originalFile, ObjectUtils.notNull(module, project));
    ConcurrentMap<String, Collection<GoPackage>> map = CachedValuesManager.getManager(project).getCachedValue(cacheHolder, () -> {
      // Each import path is computed once on first lookup and stored in a map with weak values.
      ConcurrentMap<String, Collection<GoPackage>> value = ConcurrentFactoryMap.createMap(impPath -> innerResolve(impPath, project, module, originalFile),
                                                                                          ContainerUtil::createConcurrentWeakValueMap);
      GoDirectoryStructureModificationTracker tracker = GoDirectoryStructureModificationTracker.getInstance();
      VgoModulesRegistry modulesRegistry = VgoModulesRegistry.getInstance(project);
      return CachedValueProvider.Result.create(value, GoSdkUtil.getSdkAndLibrariesCacheDependencies(project, module, tracker, modulesRegistry));
    });
    return map.get(importPath);
  }

  @Nullable
  private static Collection<GoPackage> innerResolve(@NotNull String importPath,
                                                    @NotNull Project project,
                                                    @Nullable Module module,
                                                    @Nullable PsiElement context) {
    // The SDK is checked first, so an import such as "fmt" resolves to src/fmt before any vgo
    // module is consulted.
    VirtualFile srcDir = GoSdkService.getInstance(project).getSdk(module).getSrcDir();
    if (srcDir != null) {
      VirtualFile file = srcDir.findFileByRelativePath(importPath);
      if (file != null) {
        return GoPackage.in(PsiManager.getInstance(project).findDirectory(file), module);
      }
    }
    // Without a module there is no vgo registry to consult, so null is returned.
    if (module == null) return null;

    VirtualFile contextFile = context != null ? CompletionUtil.getOriginalOrSelf(context).getContainingFile().getVirtualFile() : null;
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    VgoModule vgoModule = registry.findVgoModule(module, contextFile);
    // When the context file belongs to a vgo module, only that module is searched.
    if (vgoModule != null) {
      return GoPackage.in(innerResolve(importPath, project, module, vgoModule), module);
    }
    // Otherwise the first vgo module of the Go module that yields a directory wins; if none does,
    // the result is an empty set rather than null.
    for (VgoModule candidate : registry.getModules(module)) {
      PsiDirectory dir = innerResolve(importPath, project, module, candidate);
      if (dir != null) {
        return GoPackage.in(dir, module);
      }
    }
    return Collections.emptySet();
  }

  @Nullable
  private static PsiDirectory innerResolve(@NotNull String importPath,
                                           @NotNull Project project,
                                           @Nullable Module module,
                                           @NotNull VgoModule vgoModule) {
    VirtualFile dependenciesRoot = VgoUtil.getDependenciesRoot(project, module);
    // An exact dependency-root match takes precedence over prefix matching.
    VirtualFile dependencyRoot = vgoModule.getDependencyRoot(dependenciesRoot, importPath);
    if (dependencyRoot != null) {
      return PsiManager.getInstance(project).findDirectory(dependencyRoot);
    }

    return findDirectoryByImportPath(importPath, project, vgoModule, dependenciesRoot);
  }

  @Nullable
  private static PsiDirectory findDirectoryByImportPath(@NotNull String importPath,
                                                        @NotNull Project project,
                                                        @NotNull VgoModule vgoModule,
                                                        VirtualFile dependenciesRoot) {
    Collection<VgoDependency> dependencies = ContainerUtil.newSmartList();
    // The module itself is tried before its dependencies, in their listed order.
    dependencies.add(vgoModule);
    dependencies.addAll(vgoModule.getDependencies());
    for (VgoDependency dependency : dependencies) {
      // The trailing slash stops "example.com/m" from matching "example.com/mx/p", and it means an
      // import path equal to a module path alone never matches here.
      String modulePrefix = dependency.getImportPath() + "/";
      if (importPath.startsWith(modulePrefix)) {
        VirtualFile moduleRoot = dependency.getRoot(dependenciesRoot);
        // For the prefix "example.com/m/" and the import "example.com/m/util/x", the directory
        // looked up is util/x under that module's root.
        VirtualFile packageRoot = moduleRoot != null ? moduleRoot.findFileByRelativePath(StringUtil.trimStart(importPath, modulePrefix)) : null;
        if (packageRoot != null) {
          return PsiManager.getInstance(project).findDirectory(packageRoot);
        }
      }
    }
    return null;
  }

  @Nullable
  @Override
  public ResolveResult[] resolve(@NotNull GoImportReference reference) {
    PsiElement element = reference.getElement();
    Project project = element.getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    VirtualFile contextFile = CompletionUtil.getOriginalOrSelf(element).getContainingFile().getVirtualFile();
    // A file with no virtual file belongs to no vgo module.
    if (contextFile == null) return ResolveResult.EMPTY_ARRAY;
    // The Go module returned with the vgo module picks the dependencies root even for files
    // outside project modules.
    Pair<VgoModule, Module> pair = findModules(project, contextFile);

    VgoModule vgoModule = pair.first;
    if (vgoModule == null) return ResolveResult.EMPTY_ARRAY;

    // The path is cut at this reference's segment, so each segment of an import resolves to its
    // own directory.
    String importPath = getImportPath(reference);

    VirtualFile dependenciesRoot = VgoUtil.getDependenciesRoot(project, pair.second);
    VirtualFile dependencyRoot = vgoModule.getDependencyRoot(dependenciesRoot, importPath);
    if (dependencyRoot != null) {
      return createResults(project, dependencyRoot);
    }

    // Only the first segment is also looked up by its own text in the SDK source and directly
    // under the dependencies root.
    if (reference.isFirst()) {
      VirtualFile src = GoSdkService.getInstance(project).getSdk(GoUtil.module(element)).getSrcDir();
      if (src != null) {
        VirtualFile fromSrc = src.findFileByRelativePath(reference.getCanonicalText());
        if (fromSrc != null) return createResults(project, fromSrc);
      }
      VirtualFile fromVgo = dependenciesRoot != null ? dependenciesRoot.findFileByRelativePath(reference.getCanonicalText()) : null;
      if (fromVgo != null) return createResults(project, fromVgo);
    }

    PsiDirectory packageDir = findDirectoryByImportPath(importPath, project, vgoModule, dependenciesRoot);
    return packageDir != null ? PsiElementResolveResult.createResults(packageDir) : ResolveResult.EMPTY_ARRAY;
  }

  @Nullable
  @Override
  public List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    PsiElement element = reference.getElement();
    Project project = element.getProject();
    // Null means no quick fixes are offered.
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;
    Module module = GoUtil.module(element);
    if (module == null) return null;

    PsiFile file = element.getContainingFile();
    // A sync fix is offered only when the file belongs to a vgo module.
    VgoModule vgoModule = VgoModulesRegistry.getInstance(project).findVgoModule(module, file != null ? file.getVirtualFile() : null);
    return vgoModule != null ? Collections.singletonList(new VgoSyncPackageFix(vgoModule)) : null;
  }

  private static Pair<VgoModule, Module> findModules(@NotNull Project project, @NotNull VirtualFile contextFile) {
    Module moduleForContext = ModuleUtilCore.findModuleForFile(contextFile, project);
    if (moduleForContext != null) {
      // The vgo module may be null here while the Go module is still returned.
      return Pair.create(VgoModulesRegistry.getInstance(project).findVgoModule(moduleForContext, contextFile), moduleForContext);
    }
    // The file lies outside of project modules: look for it among dependency roots
    for (Module module : GoSdkUtil.getGoModules(project)) {
      VirtualFile dependenciesRoot = VgoUtil.getDependenciesRoot(project, module);
      if (dependenciesRoot == null) continue;
      for (VgoModule vgoModule : VgoModulesRegistry.getInstance(project).getModules(module)) {
        for (VgoDependency dependency : vgoModule.getDependencies()) {
          VirtualFile root = dependency.getRoot(dependenciesRoot);
          // With strict set to false, the dependency root itself also counts as containing the
          // file.
          if (root != null && VfsUtilCore.isAncestor(root, contextFile, false)) {
            return Pair.create(vgoModule, module);
          }
        }
      }
    }
    // An empty pair has a null vgo module, so the caller returns no results.
    return Pair.empty();
  }

  @NotNull
  private static ResolveResult[] createResults(@NotNull Project project, @Nullable VirtualFile directory) {
    PsiDirectory psiDir = directory != null ? PsiManager.getInstance(project).findDirectory(directory) : null;
    return psiDir != null ? PsiElementResolveResult.createResults(psiDir) : ResolveResult.EMPTY_ARRAY;
  }

  @NotNull
  private static String getImportPath(@NotNull GoImportReference reference) {
    StringBuilder importPath = new StringBuilder();
    for (FileReference r : reference.getFileReferenceSet().getAllReferences()) {
      // With segments "github.com", "a" and "b" and a reference at index 1, the loop builds
      // "github.com/a".
      if (r.getIndex() > reference.getIndex()) continue;
      if (r.getIndex() > 0) importPath.append('/');
      importPath.append(r.getCanonicalText());
    }
    return importPath.toString();
  }
}
