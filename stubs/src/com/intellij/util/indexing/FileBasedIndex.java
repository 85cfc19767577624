// Stand-in for the IDE platform's FileBasedIndex: on demand, runs the registered index's indexer over the files the
// project sees (its directory and libraries) that the index accepts and the search scope holds; the entries live in
// memory until the PSI or a file changes.
package com.intellij.util.indexing;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps entries only in memory and drops all of them when the PSI modification count or the
 * project changes or any file event arrives, whereas the platform keeps indexes on disk and
 * updates only changed files.
 */
public class FileBasedIndex {
  private static final ExtensionPointName<ScalarIndexExtension<?>> EP_NAME = ExtensionPointName.create("com.intellij.fileBasedIndex");
  private static final FileBasedIndex ourInstance = new FileBasedIndex();
  private final Map<ID<?, ?>, Map<VirtualFile, ?>> myIndexes = new HashMap<>();
  private Project myProject;
  private long myModificationCount;

  public interface InputFilter {
    boolean acceptInput(@NotNull VirtualFile file);
  }

  public interface ValueProcessor<V> {
    boolean process(@NotNull VirtualFile file, V value);
  }

  private FileBasedIndex() {
    ApplicationManager.getApplication().getMessageBus().connect(ApplicationManager.getApplication())
      .subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
        @Override
        public void after(@NotNull List<? extends VFileEvent> events) {
          myIndexes.clear();
        }
      });
  }

  @NotNull
  public static FileBasedIndex getInstance() {
    return ourInstance;
  }

  @NotNull
  public <K, V> Collection<K> getAllKeys(@NotNull ID<K, V> indexId, @NotNull Project project) {
    Map<VirtualFile, Map<K, V>> index = index(indexId, project);
    // Every file is indexed here, so no key is stale, whereas the platform's getAllKeys may return
    // keys that no file still holds.
    return index.keySet().stream().flatMap(file -> entries(indexId, index, file).keySet().stream()).collect(Collectors.toSet());
  }

  public <K, V> boolean processValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @Nullable VirtualFile inFile,
                                      @NotNull ValueProcessor<? super V> processor, @NotNull GlobalSearchScope filter) {
    Map<VirtualFile, Map<K, V>> index = index(indexId, filter.getProject());
    for (VirtualFile file : new ArrayList<>(index.keySet())) {
      if ((inFile == null || inFile.equals(file)) && filter.contains(file) && entries(indexId, index, file).containsKey(dataKey) &&
          !processor.process(file, index.get(file).get(dataKey))) {
        return false;
      }
    }
    return true;
  }

  /** A file's entries, indexed the first time they are asked for. */
  @SuppressWarnings("unchecked")
  @NotNull
  private <K, V> Map<K, V> entries(@NotNull ID<K, V> indexId, @NotNull Map<VirtualFile, Map<K, V>> index, @NotNull VirtualFile file) {
    ScalarIndexExtension<?> extension = EP_NAME.getExtensionList().stream().filter(x -> x.getName() == indexId).findFirst().orElseThrow();
    return index.computeIfAbsent(file, f -> (Map<K, V>)extension.getIndexer().map(new FileContentImpl(f, myProject)));
  }

  @NotNull
  public <K, V> Collection<VirtualFile> getContainingFiles(@NotNull ID<K, V> indexId, @NotNull K dataKey, @NotNull GlobalSearchScope filter) {
    List<VirtualFile> result = new ArrayList<>();
    processValues(indexId, dataKey, null, (file, value) -> result.add(file), filter);
    return result;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  private <K, V> Map<VirtualFile, Map<K, V>> index(@NotNull ID<K, V> indexId, @NotNull Project project) {
    long count = PsiModificationTracker.getInstance(project).getModificationCount();
    if (project != myProject || count != myModificationCount) myIndexes.clear();
    myProject = project;
    myModificationCount = count;
    return (Map<VirtualFile, Map<K, V>>)myIndexes.computeIfAbsent(indexId, id -> {
      ScalarIndexExtension<?> index = EP_NAME.getExtensionList().stream().filter(x -> x.getName() == id).findFirst().orElseThrow();
      // Walks only the project base directory and the additional library source roots, excluding
      // nothing, unlike the platform, which indexes module content roots, SDKs and libraries.
      List<VirtualFile> roots = new ArrayList<>(List.of(project.getBaseDir()));
      for (AdditionalLibraryRootsProvider provider : AdditionalLibraryRootsProvider.EP_NAME.getExtensionList()) {
        provider.getAdditionalProjectLibraries(project).stream().map(SyntheticLibrary::getSourceRoots).forEach(roots::addAll);
      }
      Map<VirtualFile, Map<?, ?>> result = new LinkedHashMap<>();
      for (VirtualFile root : roots) {
        VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>() {
          @Override
          public boolean visitFile(@NotNull VirtualFile file) {
            if (!file.isDirectory() && index.getInputFilter().acceptInput(file)) result.put(file, null);
            return true;
          }
        });
      }
      return result;
    });
  }
}
