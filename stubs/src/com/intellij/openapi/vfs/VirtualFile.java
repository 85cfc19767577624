// Stand-in for the IDE platform's VirtualFile: a file or directory of a virtual file system.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  @NotNull
  public abstract String getName();

  @NotNull
  public abstract String getPath();

  @Nullable
  public abstract VirtualFile getParent();

  @NotNull
  public abstract VirtualFile[] getChildren();

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  @NotNull
  public abstract VirtualFileSystem getFileSystem();

  @NotNull
  public abstract byte[] contentsToByteArray() throws IOException;

  public abstract long getTimeStamp();

  public abstract void setBinaryContent(@NotNull byte[] content) throws IOException;

  @NotNull
  public abstract VirtualFile createChildData(Object requestor, @NotNull String name) throws IOException;

  public abstract void delete(Object requestor) throws IOException;

  public abstract void rename(Object requestor, @NotNull String newName) throws IOException;

  public abstract void move(Object requestor, @NotNull VirtualFile newParent) throws IOException;

  @NotNull
  public CharSequence getNameSequence() {
    return getName();
  }

  @NotNull
  public FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  public boolean isInLocalFileSystem() {
    return getFileSystem() instanceof LocalFileSystem;
  }

  @Nullable
  public VirtualFile findChild(@NotNull String name) {
    VirtualFile[] children = getChildren();
    if (children == null) return null;
    for (VirtualFile child : children) {
      if (child.getName().equals(name)) return child;
    }
    return null;
  }

  @Nullable
  public VirtualFile findFileByRelativePath(@NotNull String relativePath) {
    VirtualFile file = this;
    for (String part : relativePath.split("/")) {
      if (file == null) return null;
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
    }
    return file;
  }

  public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
    // Rescans nothing and runs postRunnable at once, even when asynchronous is true; the platform
    // runs it after the refresh.
    if (postRunnable != null) postRunnable.run();
  }

  @Override
  public String toString() {
    return "file://" + getPath();
  }
}
