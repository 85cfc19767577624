// Stand-in for the IDE platform's LocalFileSystem: the real file system, one VirtualFile object per path.
package com.intellij.openapi.vfs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  private static final LocalFileSystem ourInstance = new LocalFileSystem();
  private final Map<String, LocalVirtualFile> myFiles = new ConcurrentHashMap<>();

  @NotNull
  public static LocalFileSystem getInstance() {
    return ourInstance;
  }

  @Nullable
  @Override
  public VirtualFile findFileByPath(@NotNull String path) {
    Path p = Paths.get(path.isEmpty() ? "/" : path).toAbsolutePath().normalize();
    return Files.exists(p) ? fileFor(p) : null;
  }

  @NotNull
  LocalVirtualFile fileFor(@NotNull Path path) {
    return myFiles.computeIfAbsent(path.toString().replace(File.separatorChar, '/'), LocalVirtualFile::new);
  }

  void moved(@NotNull String oldPath, @NotNull LocalVirtualFile file) {
    myFiles.remove(oldPath);
    myFiles.put(file.getPath(), file);
  }

  @Nullable
  public VirtualFile findFileByIoFile(@NotNull File file) {
    return findFileByPath(file.getPath());
  }

  public void refreshIoFiles(@NotNull Collection<? extends File> files, boolean async, boolean recursive, @Nullable Runnable onFinish) {
    // Scans nothing and runs onFinish at once on the calling thread, even when async is true; the
    // platform refreshes the files first.
    if (onFinish != null) onFinish.run();
  }
}
