// Stand-in for the IDE platform's PsiDocumentManager: maps files to documents; committing a changed document
// reparses its file.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LightVirtualFile;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.DocumentImpl;
import com.intellij.psi.impl.source.PsiFileImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiDocumentManager {
  private static final Key<PsiDocumentManager> INSTANCE_KEY = Key.create("PsiDocumentManager");
  private final Project myProject;

  private PsiDocumentManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiDocumentManager getInstance(@NotNull Project project) {
    PsiDocumentManager instance = project.getUserData(INSTANCE_KEY);
    if (instance == null) project.putUserData(INSTANCE_KEY, instance = new PsiDocumentManager(project));
    return instance;
  }

  @Nullable
  public Document getDocument(@NotNull PsiFile file) {
    return file.getViewProvider().getDocument();
  }

  @Nullable
  public PsiFile getPsiFile(@NotNull Document document) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    if (file instanceof LightVirtualFile) {
      FileViewProvider provider = ((LightVirtualFile)file).getViewProvider();
      return provider == null ? null : provider.getPsi();
    }
    return file == null ? null : PsiManager.getInstance(myProject).findFile(file);
  }

  public void commitDocument(@NotNull Document document) {
    // This reparses the whole file, whereas the platform's commit can reparse just the changed
    // part of the tree.
    if (!isUncommited(document)) return;
    ((DocumentImpl)document).setCommitted();
    PsiFile file = getPsiFile(document);
    if (file instanceof PsiFileImpl) ((PsiFileImpl)file).reparse();
  }

  public void commitAllDocuments() {
    for (Document document : getUncommittedDocuments()) commitDocument(document);
  }

  public boolean isUncommited(@NotNull Document document) {
    return document instanceof DocumentImpl && ((DocumentImpl)document).isUncommitted();
  }

  @NotNull
  public Document[] getUncommittedDocuments() {
    return DocumentImpl.getUncommittedDocuments();
  }

  /**
   * Empty in this stub, whereas the platform's version runs the postponed formatting operations on
   * the document and then unblocks it for changes.
   */
  public void doPostponedOperationsAndUnblockDocument(@NotNull Document document) {
  }
}
