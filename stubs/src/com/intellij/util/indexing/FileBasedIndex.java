// Stand-in for the IDE platform's FileBasedIndex: on demand, runs the registered index's indexer over the files the
// project sees (its directory and libraries) that the index accepts; the entries live in memory until the PSI or a file
// changes.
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
  public <K> Collection<K> getAllKeys(@NotNull ID<K, ?> indexId, @NotNull Project project) {
    return index(indexId, project).values().stream().flatMap(entries -> entries.keySet().stream()).collect(Collectors.toSet());
  }

  public <K, V> boolean processValues(@NotNull ID<K, V> indexId, @NotNull K dataKey, @Nullable VirtualFile inFile,
                                      @NotNull ValueProcessor<? super V> processor, @NotNull GlobalSearchScope filter) {
    for (Map.Entry<VirtualFile, Map<K, V>> e : index(indexId, filter.getProject()).entrySet()) {
      if ((inFile == null || inFile.equals(e.getKey())) && filter.contains(e.getKey()) && e.getValue().containsKey(dataKey) &&
          !processor.process(e.getKey(), e.getValue().get(dataKey))) {
        return false;
      }
    }
    return true;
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
      List<VirtualFile> roots = new ArrayList<>(List.of(project.getBaseDir()));
      for (AdditionalLibraryRootsProvider provider : AdditionalLibraryRootsProvider.EP_NAME.getExtensionList()) {
        provider.getAdditionalProjectLibraries(project).stream().map(SyntheticLibrary::getSourceRoots).forEach(roots::addAll);
      }
      Map<VirtualFile, Map<?, ?>> result = new LinkedHashMap<>();
      for (VirtualFile root : roots) {
        VfsUtilCore.visitChildrenRecursively(root, new VirtualFileVisitor<Void>() {
          @Override
          public boolean visitFile(@NotNull VirtualFile file) {
            if (!file.isDirectory() && index.getInputFilter().acceptInput(file)) result.put(file, index.getIndexer().map(new FileContentImpl(file, project)));
            return true;
          }
        });
      }
      return result;
    });
  }
}
