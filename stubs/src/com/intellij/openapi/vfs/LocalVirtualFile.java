// Stand-in for the IDE platform's local virtual files: a path on the real file system.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LocalVirtualFile extends VirtualFile {
  private String myPath;

  LocalVirtualFile(@NotNull String path) {
    myPath = path;
  }

  @NotNull
  private Path path() {
    return Paths.get(myPath);
  }

  @NotNull
  @Override
  public String getName() {
    Path name = path().getFileName();
    return name == null ? "" : name.toString();
  }

  @NotNull
  @Override
  public String getPath() {
    return myPath;
  }

  @Nullable
  @Override
  public VirtualFile getParent() {
    Path parent = path().getParent();
    return parent == null ? null : LocalFileSystem.getInstance().fileFor(parent);
  }

  @Override
  @NotNull
  public VirtualFile[] getChildren() {
    if (!isDirectory()) return EMPTY_ARRAY;
    try (Stream<Path> children = Files.list(path())) {
      return children.sorted().map(LocalFileSystem.getInstance()::fileFor).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      return EMPTY_ARRAY;
    }
  }

  @Nullable
  @Override
  public VirtualFile findChild(@NotNull String name) {
    Path child = path().resolve(name);
    return !name.contains("/") && Files.exists(child) ? LocalFileSystem.getInstance().fileFor(child.normalize()) : null;
  }

  @Override
  public boolean isDirectory() {
    return Files.isDirectory(path());
  }

  @Override
  public boolean isValid() {
    // Checks the disk on every call, so a file deleted outside the program turns invalid at once;
    // a platform file stays valid until a refresh notices the deletion.
    return Files.exists(path());
  }

  @NotNull
  @Override
  public VirtualFileSystem getFileSystem() {
    return LocalFileSystem.getInstance();
  }

  @NotNull
  @Override
  public byte[] contentsToByteArray() throws IOException {
    return Files.readAllBytes(path());
  }

  @Override
  public long getTimeStamp() {
    return path().toFile().lastModified();
  }

  @Override
  public void setBinaryContent(@NotNull byte[] content) throws IOException {
    Files.write(path(), content);
    VirtualFileManager.fileChanged(this);
  }

  @NotNull
  @Override
  public VirtualFile createChildData(Object requestor, @NotNull String name) throws IOException {
    return created(Files.createFile(path().resolve(name)));
  }

  @NotNull
  private static VirtualFile created(@NotNull Path path) {
    VirtualFile file = LocalFileSystem.getInstance().fileFor(path);
    VirtualFileManager.fileChanged(file);
    return file;
  }

  @Override
  public void delete(Object requestor) throws IOException {
    try (Stream<Path> files = Files.walk(path())) {
      for (Path p : (Iterable<Path>)files.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
    }
    VirtualFileManager.fileChanged(this);
  }

  @Override
  public void rename(Object requestor, @NotNull String newName) throws IOException {
    moveTo(path().resolveSibling(newName));
  }

  @Override
  public void move(Object requestor, @NotNull VirtualFile newParent) throws IOException {
    moveTo(Paths.get(newParent.getPath()).resolve(getName()));
  }

  private void moveTo(@NotNull Path target) throws IOException {
    String oldPath = myPath;
    Files.move(path(), target);
    myPath = target.toString();
    LocalFileSystem.getInstance().moved(oldPath, this);
    VirtualFileManager.fileChanged(this);
  }
}
