// Stand-in for the IDE platform's FileDocumentManager: one document per file, saved to disk only when allowed.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.LightVirtualFile;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.DocumentImpl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileDocumentManager {
  private static final FileDocumentManager ourInstance = new FileDocumentManager();
  private static boolean ourSaveToDisk;
  private final Map<VirtualFile, DocumentImpl> myDocuments = new ConcurrentHashMap<>();
  private final Map<Document, Long> mySavedStamps = new ConcurrentHashMap<>();

  @NotNull
  public static FileDocumentManager getInstance() {
    return ourInstance;
  }

  /** Whether saveDocument/saveAllDocuments write to disk (HeadlessIde's --write). */
  public static void setSaveToDisk(boolean saveToDisk) {
    ourSaveToDisk = saveToDisk;
  }

  @Nullable
  public Document getDocument(@NotNull VirtualFile file) {
    if (file instanceof LightVirtualFile) return ((LightVirtualFile)file).getDocument();
    if (file.isDirectory() || !file.isValid()) return null;
    return myDocuments.computeIfAbsent(file, f -> {
      DocumentImpl document = new DocumentImpl(VfsUtilCore.loadText(f), f);
      mySavedStamps.put(document, document.getModificationStamp());
      return document;
    });
  }

  @Nullable
  public Document getCachedDocument(@NotNull VirtualFile file) {
    return file instanceof LightVirtualFile ? ((LightVirtualFile)file).getCachedDocument() : myDocuments.get(file);
  }

  @Nullable
  public VirtualFile getFile(@NotNull Document document) {
    return document instanceof DocumentImpl ? ((DocumentImpl)document).getFile() : null;
  }

  public boolean isDocumentUnsaved(@NotNull Document document) {
    Long saved = mySavedStamps.get(document);
    return saved != null && saved != document.getModificationStamp();
  }

  public boolean isFileModified(@NotNull VirtualFile file) {
    Document document = myDocuments.get(file);
    return document != null && isDocumentUnsaved(document);
  }

  @NotNull
  public Document[] getUnsavedDocuments() {
    List<Document> result = new ArrayList<>();
    for (Document document : myDocuments.values()) {
      if (isDocumentUnsaved(document)) result.add(document);
    }
    return result.toArray(new Document[0]);
  }

  public void saveDocument(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (!ourSaveToDisk || file == null || !isDocumentUnsaved(document)) return;
    try {
      file.setBinaryContent(document.getText().getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    mySavedStamps.put(document, document.getModificationStamp());
  }

  public void saveAllDocuments() {
    for (Document document : getUnsavedDocuments()) saveDocument(document);
  }

  /** Gives the document its file's text on disk again (to be committed like any edit). */
  public void reloadFromDisk(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (file == null) return;
    document.setText(VfsUtilCore.loadText(file));
    mySavedStamps.put(document, document.getModificationStamp());
  }
}
