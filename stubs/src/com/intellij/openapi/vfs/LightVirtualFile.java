// Stand-in for the IDE platform's LightVirtualFile: an in-memory file (of a non-physical PSI file).
package com.intellij.openapi.vfs;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.DocumentImpl;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightVirtualFile extends VirtualFile {
  private static final VirtualFileSystem LIGHT = new VirtualFileSystem() {
    @Nullable
    @Override
    public VirtualFile findFileByPath(@NotNull String path) {
      return null;
    }
  };
  private final String myName;
  private CharSequence myContent;
  private DocumentImpl myDocument;
  private FileViewProvider myViewProvider;

  public LightVirtualFile(@NotNull String name, @NotNull CharSequence content) {
    myName = name;
    myContent = content;
  }

  @NotNull
  public CharSequence getContent() {
    return myDocument != null ? myDocument.getText() : myContent;
  }

  @NotNull
  public Document getDocument() {
    if (myDocument == null) myDocument = new DocumentImpl(myContent, this);
    return myDocument;
  }

  @Nullable
  public Document getCachedDocument() {
    return myDocument;
  }

  @Nullable
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  public void setViewProvider(@NotNull FileViewProvider viewProvider) {
    myViewProvider = viewProvider;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public String getPath() {
    return "/" + myName;
  }

  @Nullable
  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  @NotNull
  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @NotNull
  @Override
  public VirtualFileSystem getFileSystem() {
    return LIGHT;
  }

  @NotNull
  @Override
  public byte[] contentsToByteArray() {
    // Always encodes as UTF-8; the platform class encodes with the file's charset.
    return getContent().toString().getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public long getTimeStamp() {
    return 0;
  }

  @Override
  public void setBinaryContent(@NotNull byte[] content) {
    // Always decodes as UTF-8, where the platform class uses the file's charset.
    myContent = new String(content, StandardCharsets.UTF_8);
  }

  @NotNull
  @Override
  public VirtualFile createChildData(Object requestor, @NotNull String name) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void delete(Object requestor) {
  }

  @Override
  public void rename(Object requestor, @NotNull String newName) {
  }

  @Override
  public void move(Object requestor, @NotNull VirtualFile newParent) {
  }
}
