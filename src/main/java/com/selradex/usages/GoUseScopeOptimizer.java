/*
 * Narrows the search for usages of a Go named element or package to the files that could refer to
 * it. A file-based index records, for each Go file, the last path segment of every import. The
 * optimizer looks up the element's directory names in that index and unites the matching files
 * with the directory's own files. Where no restriction applies, it returns null and the platform
 * keeps the element's default use scope.
 */
package com.selradex.usages;

import com.selradex.GoFileType;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.psi.search.ScopeOptimizer;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoUseScopeOptimizer implements ScopeOptimizer {
  @Nullable
  @Override
  public SearchScope getRestrictedUseScope(@NotNull PsiElement element) {
    // A package element is unwrapped here. Elements that are neither named nor packages get no
    // restriction.
    GoPackage unwrappedPackage = GoPackageUtil.unwrapGoPackage(element);
    if (!(element instanceof GoNamedElement) && unwrappedPackage == null) return null;
    if (element instanceof GoMethodSpec || element instanceof GoMethodDeclaration || GoPsiImplUtil.isFieldDefinition(element)) return null;
    GlobalSearchScope useScope = ObjectUtils.tryCast(element.getUseScope(), GlobalSearchScope.class);
    if (useScope == null || useScope instanceof GlobalSearchScope.FilesScope) return null;
    if (GoPsiImplUtil.builtin(element)) return null;

    // Files with an import whose last segment is ".." are always included, since that key never
    // equals a directory's name.
    Collection<VirtualFile> ownUsers = FileBasedIndex.getInstance()
      .getContainingFiles(GoImportedDirectoriesIndex.KEY, "..", useScope);
    GlobalSearchScope result = GlobalSearchScope.filesScope(element.getProject(), ownUsers);
    // A package may span several directories, and each one adds its own files and importers to the
    // union.
    if (unwrappedPackage != null) {
      for (PsiDirectory directory : unwrappedPackage.getPsiDirectories()) {
        result = result.uniteWith(restrictedScopeForDirectory(directory, useScope));
      }
      return result;
    }
    // For an ordinary element only its file's directory is used. A null directory yields the empty
    // scope and adds nothing.
    return result.uniteWith(restrictedScopeForDirectory(element.getContainingFile().getContainingDirectory(), useScope));
  }

  /**
   * Returns the directory's own files, excluding subdirectories, plus every file in useScope whose
   * imports end in the directory's name. Matching by name alone includes extra files: a file
   * importing example/x/util is kept for any directory called util.
   */
  private static GlobalSearchScope restrictedScopeForDirectory(@Nullable PsiDirectory directory, @NotNull GlobalSearchScope useScope) {
    if (directory == null) return GlobalSearchScope.EMPTY_SCOPE;
    Collection<VirtualFile> fileThatImportsDirectory = FileBasedIndex.getInstance()
      .getContainingFiles(GoImportedDirectoriesIndex.KEY, directory.getName(), useScope);
    return GlobalSearchScopesCore.directoryScope(directory, false)
      .uniteWith(GlobalSearchScope.filesScope(directory.getProject(), fileThatImportsDirectory));
  }

  public static class GoImportedDirectoriesIndex extends ScalarIndexExtension<String> {
    public static final ID<String, Void> KEY = ID.create("go.imported.directory.names");

    @NotNull
    @Override
    public FileBasedIndex.InputFilter getInputFilter() {
      // Only Go files are indexed.
      return file -> file.getFileType() == GoFileType.INSTANCE;
    }

    @Override
    public boolean dependsOnFileContent() {
      // Keys come from parsed imports, so the indexer needs the file content.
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
        // Only inputs that can supply a PSI file are indexed; any other input yields no keys.
        if (!(inputData instanceof FileContentImpl)) return Collections.emptyMap();
        PsiFile file = ((FileContentImpl)inputData).getPsiFileForPsiDependentIndex();

        if (!(file instanceof GoFile)) return Collections.emptyMap();
        List<GoImportSpec> imports = ((GoFile)file).getImports();
        if (imports.isEmpty()) return Collections.emptyMap();
        Map<String, Void> result = new HashMap<>();
        for (GoImportSpec spec: imports) {
          // Canonicalizing first folds redundant segments, so "example/foo/./bar" yields the key
          // "bar".
          String lastPart = PathUtil.getFileName(FileUtil.toCanonicalPath(spec.getPath()));
          if (!lastPart.isEmpty()) {
            result.put(lastPart, null);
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
      // Raising this number makes the platform rebuild the index, which is required whenever the
      // keys emitted by the indexer change.
      return 64;
    }
  }
}
