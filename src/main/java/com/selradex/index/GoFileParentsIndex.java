/*
 * Works without reading any file content: the input filter admits only files whose name equals the
 * configured one, and the indexer keys each such file by its parent directory's name. Subclasses
 * choose the index id and the file name, and contains asks whether an indexed file under a
 * directory of that name lies in a scope.
 */
package com.selradex.index;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/** Indexes the files of one name by the name of their parent directory. */
public abstract class GoFileParentsIndex extends ScalarIndexExtension<String> {
  private final ID<String, Void> myName;
  private final String myFileName;

  protected GoFileParentsIndex(@NotNull ID<String, Void> name, @NotNull String fileName) {
    myName = name;
    myFileName = fileName;
  }

  public static boolean contains(@NotNull ID<String, Void> id, @NotNull String parentName, @NotNull GlobalSearchScope scope) {
    // processValues returns false once the processor stops, and this processor stops at the first
    // value, so the negation is true exactly when some file in scope is filed under parentName.
    return !FileBasedIndex.getInstance().processValues(id, parentName, null, (file, value) -> false, scope);
  }

  @NotNull
  @Override
  public ID<String, Void> getName() {
    return myName;
  }

  @NotNull
  @Override
  public DataIndexer<String, Void, FileContent> getIndexer() {
    return content -> {
      VirtualFile parent = content.getFile().getParent();
      // A file without a parent directory contributes no key, so it can never be found.
      return parent != null ? Collections.singletonMap(parent.getName(), null) : Collections.emptyMap();
    };
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public int getVersion() {
    return 1;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    return file -> file.getName().equals(myFileName);
  }

  @Override
  public boolean dependsOnFileContent() {
    return false;
  }
}
