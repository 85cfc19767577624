// Stand-in for the IDE platform's PsiDirectoryImpl: a directory of the real file system.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.PsiElementProcessor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiDirectoryImpl extends FakePsiElement implements PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiDirectoryImpl(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @NotNull
  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @NotNull
  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  @NotNull
  public PsiElement setName(@NotNull String name) {
    try {
      myFile.rename(this, name);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return this;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myManager.getProject();
  }

  @Override
  @NotNull
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  @Override
  public boolean isPhysical() {
    return true;
  }

  @Nullable
  @Override
  public PsiDirectory getParent() {
    return getParentDirectory();
  }

  @Nullable
  @Override
  public PsiDirectory getParentDirectory() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : myManager.findDirectory(parent);
  }

  @NotNull
  @Override
  public PsiFile[] getFiles() {
    List<PsiFile> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      PsiFile file = child.isDirectory() ? null : myManager.findFile(child);
      if (file != null) result.add(file);
    }
    return result.toArray(PsiFile.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiDirectory[] getSubdirectories() {
    List<PsiDirectory> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      PsiDirectory dir = child.isDirectory() ? myManager.findDirectory(child) : null;
      if (dir != null) result.add(dir);
    }
    return result.toArray(PsiDirectory.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>(List.of(getSubdirectories()));
    result.addAll(List.of(getFiles()));
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Nullable
  @Override
  public PsiFile findFile(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child == null || child.isDirectory() ? null : myManager.findFile(child);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull String name) {
    // No name or existence check comes before the child is made, and an I/O failure surfaces as
    // UncheckedIOException, whereas the platform class checks first and throws
    // IncorrectOperationException.
    try {
      return myManager.findFile(myFile.createChildData(this, name));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public boolean processChildren(@NotNull PsiElementProcessor<? super PsiFileSystemItem> processor) {
    for (PsiElement child : getChildren()) {
      if (!processor.execute((PsiFileSystemItem)child)) return false;
    }
    return true;
  }

  @Override
  @Nullable
  public PsiElement getFirstChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[0];
  }

  @Override
  @Nullable
  public PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  @Override
  public int getStartOffsetInParent() {
    return -1;
  }

  @Override
  public int getTextLength() {
    return -1;
  }

  @Override
  public int getTextOffset() {
    return -1;
  }

  @Override
  @NotNull
  public String getText() {
    return "";
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitDirectory(this);
  }

  @Override
  @NotNull
  public PsiElement add(@NotNull PsiElement element) {
    if (!(element instanceof PsiFile)) throw new UnsupportedOperationException("Only files go into a directory");
    try {
      VirtualFile file = myFile.createChildData(this, ((PsiFile)element).getName());
      file.setBinaryContent(element.getText().getBytes(StandardCharsets.UTF_8));
      return myManager.findFile(file);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void delete() {
    try {
      myFile.delete(this);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPath();
  }
}
