// Stand-in for the IDE platform's FileViewProvider: ties a virtual file, its document and its one PSI file.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.LightVirtualFile;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.DocumentImpl;
import com.intellij.psi.impl.source.PsiPlainTextFileImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileViewProvider extends UserDataHolderBase {
  private final PsiManager myManager;
  private final VirtualFile myFile;
  private final boolean myPhysical;
  private Language myLanguage;
  private PsiFile myPsi;

  public FileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file, boolean physical) {
    myManager = manager;
    myFile = file;
    myPhysical = physical;
    if (file instanceof LightVirtualFile) ((LightVirtualFile)file).setViewProvider(this);
  }

  @NotNull
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  public boolean isPhysical() {
    return myPhysical;
  }

  @NotNull
  public FileType getFileType() {
    return myFile.getFileType();
  }

  @NotNull
  public Language getBaseLanguage() {
    if (myLanguage == null) {
      FileType type = getFileType();
      myLanguage = type instanceof LanguageFileType ? ((LanguageFileType)type).getLanguage() : Language.ANY;
    }
    return myLanguage;
  }

  public void setLanguage(@NotNull Language language) {
    myLanguage = language;
  }

  @NotNull
  public PsiFile getPsi() {
    // Builds one PSI file for the base language, or plain text when that language has no parser;
    // the platform's getPsi takes a target language and can hold a file for each language of the
    // view.
    if (myPsi == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getBaseLanguage());
      myPsi = definition == null ? new PsiPlainTextFileImpl(this) : definition.createFile(this);
    }
    return myPsi;
  }

  /** The document's text when it is loaded, else the file's. */
  @NotNull
  public CharSequence getContents() {
    Document document = FileDocumentManager.getInstance().getCachedDocument(myFile);
    return document != null ? document.getImmutableCharSequence() : LoadTextUtil.loadText(myFile);
  }

  @Nullable
  public Document getDocument() {
    return FileDocumentManager.getInstance().getDocument(myFile);
  }

  public void treeChanged(@NotNull PsiFile file) {
    Document document = myPhysical ? getDocument() : FileDocumentManager.getInstance().getCachedDocument(myFile);
    if (document instanceof DocumentImpl && file == myPsi) ((DocumentImpl)document).setTextFromPsi(file.getText());
  }
}
