// Stand-in for the IDE platform's FileDocumentManager: one document per file, saved to disk only when allowed.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LightVirtualFile;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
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
  private final Map<Document, Long> myDiskStamps = new ConcurrentHashMap<>();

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
    // Documents are held for good, and binary files still load as text; the platform holds
    // documents weakly and gives null for binary files.
    return followDisk(myDocuments.computeIfAbsent(file, f -> {
      DocumentImpl document = new DocumentImpl(LoadTextUtil.loadText(f), f);
      mySavedStamps.put(document, document.getModificationStamp());
      myDiskStamps.put(document, f.getTimeStamp());
      return document;
    }));
  }

  @Nullable
  public Document getCachedDocument(@NotNull VirtualFile file) {
    if (file instanceof LightVirtualFile) return ((LightVirtualFile)file).getCachedDocument();
    DocumentImpl document = myDocuments.get(file);
    return document == null ? null : followDisk(document);
  }

  /** A document not changed since it was loaded or saved takes its file's changes on disk, and is committed. */
  @NotNull
  private Document followDisk(@NotNull DocumentImpl document) {
    VirtualFile file = document.getFile();
    Long diskStamp = myDiskStamps.get(document);
    // Disk changes are picked up on each get; the platform reloads on file-system refresh events.
    if (isDocumentUnsaved(document) || !file.isValid() || diskStamp != null && diskStamp == file.getTimeStamp()) return document;
    reloadFromDisk(document);
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      PsiDocumentManager.getInstance(project).commitDocument(document);
    }
    return document;
  }

  @Nullable
  public VirtualFile getFile(@NotNull Document document) {
    return document instanceof DocumentImpl ? ((DocumentImpl)document).getFile() : null;
  }

  public boolean isDocumentUnsaved(@NotNull Document document) {
    Long saved = mySavedStamps.get(document);
    return saved != null && saved != document.getModificationStamp();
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
    // Without setSaveToDisk(true) nothing is written, unlike the platform, which always saves.
    if (!ourSaveToDisk || file == null || !isDocumentUnsaved(document)) return;
    try {
      // Always UTF-8 here; the platform uses the file's charset and line separator.
      file.setBinaryContent(document.getText().getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    mySavedStamps.put(document, document.getModificationStamp());
    myDiskStamps.put(document, file.getTimeStamp());
  }

  public void saveAllDocuments() {
    for (Document document : getUnsavedDocuments()) saveDocument(document);
  }

  /** Gives the document its file's text on disk again (to be committed like any edit). */
  public void reloadFromDisk(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (file == null) return;
    document.setText(LoadTextUtil.loadText(file));
    mySavedStamps.put(document, document.getModificationStamp());
    myDiskStamps.put(document, file.getTimeStamp());
  }
}
