/*
 * Counts which import paths the project's Go sources use, backed by a file-based index.
 * GoImportedPackagesIndex maps each import path to the local Go files that import it. getUsages
 * then reports one descriptor with count 1 for each indexed path that has at least one file in the
 * Go modules' own scope.
 */
package com.selradex.statistics;

import com.selradex.GoFileType;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.internal.statistic.service.fus.collectors.UsageDescriptorKeyValidator;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.cache.impl.todo.TodoIndexers;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.FileContentImpl;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GoPackagesStatisticsCollector extends ProjectUsagesCollector {
  @NotNull
  @Override
  public String getGroupId() {
    return "statistics.go.packages";
  }

  @NotNull
  @Override
  public Set<UsageDescriptor> getUsages(@NotNull Project project) {
    Collection<Module> modules = GoSdkUtil.getGoModules(project);
    // With no Go modules there is no scope to search, so nothing is reported.
    if (modules.isEmpty()) {
      return Collections.emptySet();
    }

    // Unites each module's scope, without libraries, into one scope. The empty-scope fallback is
    // only for Optional, since the list is non-empty here.
    GlobalSearchScope scope = modules.stream().map(module -> GoUtil.moduleScopeWithoutLibraries(project, module))
      .reduce(GlobalSearchScope::uniteWith).orElse(GlobalSearchScope.EMPTY_SCOPE);

    Set<UsageDescriptor> packages = ContainerUtil.newHashSet();
    // Index reads run inside a read action.
    ReadAction.run(() -> {
      FileBasedIndex index = FileBasedIndex.getInstance();
      // getAllKeys can return paths whose files are all out of scope. processValues filters by
      // scope, so such paths add nothing.
      for (String key : index.getAllKeys(GoImportedPackagesIndex.KEY, project)) {
        index.processValues(GoImportedPackagesIndex.KEY, key, null, (file, value) -> {
          // Each path is counted as 1, whatever the number of files importing it. The key is
          // passed through ensureProperKey before use.
          packages.add(new UsageDescriptor(UsageDescriptorKeyValidator.ensureProperKey(key), 1));
          // one file in scope is enough to count the package
          return false;
        }, scope);
      }
    });
    return packages;
  }

  /**
   * Scalar index keyed by import path with no value. Only key presence per file matters.
   */
  public static class GoImportedPackagesIndex extends ScalarIndexExtension<String> {
    public static final ID<String, Void> KEY = ID.create("go.imported.packages.paths");

    @NotNull
    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
      return file -> file.getFileType() == GoFileType.INSTANCE && isLocalFileInsideContentRoot(file);
    }

    private static boolean isLocalFileInsideContentRoot(@NotNull VirtualFile file) {
      return TodoIndexers.needsTodoIndex(file);
    }

    @Override
    public boolean dependsOnFileContent() {
      // True because keys come from the parsed import list, so a file is reindexed when its
      // content changes.
      return true;
    }

    @NotNull
    @Override
    public ID<String, Void> getName() {
      return KEY;
    }

    @NotNull
    @Override
    public DataIndexer<String, Void, FileContent> getIndexer() {
      return inputData -> {
        // A PSI file is only obtained through FileContentImpl. Any other input yields no keys.
        if (!(inputData instanceof FileContentImpl)) {
          return Collections.emptyMap();
        }

        PsiFile file = ((FileContentImpl)inputData).getPsiFileForPsiDependentIndex();
        if (!(file instanceof GoFile)) {
          return Collections.emptyMap();
        }
        List<GoImportSpec> imports = ((GoFile)file).getImports();
        if (imports.isEmpty()) {
          return Collections.emptyMap();
        }

        // Map keys collapse duplicates, so a file importing "fmt" twice yields the single key
        // "fmt".
        Map<String, Void> result = new HashMap<>();
        for (GoImportSpec anImport : imports) {
          String path = anImport.getPath();
          // Imports with an empty path are skipped and never become keys.
          if (!path.isEmpty()) {
            result.put(path, null);
          }
        }
        return result;
      };
    }

    @NotNull
    @Override
    public KeyDescriptor<String> getKeyDescriptor() {
      return EnumeratorStringDescriptor.INSTANCE;
    }

    @Override
    public int getVersion() {
      // Changing this number makes the platform rebuild the stored index.
      return 64;
    }
  }
}
