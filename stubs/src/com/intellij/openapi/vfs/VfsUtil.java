// Stand-in for the IDE platform's VfsUtil.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VfsUtil extends VfsUtilCore {
  @Nullable
  public static VirtualFile findFileByIoFile(@NotNull File file, boolean refreshIfNeeded) {
    // Ignores refreshIfNeeded; the platform then refreshes and retries a miss.
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  @Nullable
  public static VirtualFile createDirectoryIfMissing(@NotNull String directoryPath) throws IOException {
    return LocalFileSystem.getInstance().findFileByPath(Files.createDirectories(Paths.get(directoryPath)).toString());
  }

  @Nullable
  public static VirtualFile createDirectoryIfMissing(@NotNull VirtualFile parent, @NotNull String relativePath) throws IOException {
    return createDirectoryIfMissing(parent.getPath() + "/" + relativePath);
  }

  public static void saveText(@NotNull VirtualFile file, @NotNull String text) throws IOException {
    // Always UTF-8; the platform uses the file's charset.
    file.setBinaryContent(text.getBytes(StandardCharsets.UTF_8));
  }
}
