// Stand-in for the IDE platform's VfsUtilCore.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VfsUtilCore {
  public static boolean isAncestor(@NotNull VirtualFile ancestor, @NotNull VirtualFile file, boolean strict) {
    for (VirtualFile f = strict ? file.getParent() : file; f != null; f = f.getParent()) {
      if (f.equals(ancestor)) return true;
    }
    return false;
  }

  public static boolean isEqualOrAncestor(@Nullable String ancestorPath, @NotNull String path) {
    if (ancestorPath == null) return false;
    String a = ancestorPath.endsWith("/") ? ancestorPath.substring(0, ancestorPath.length() - 1) : ancestorPath;
    return path.equals(a) || path.startsWith(a + "/");
  }

  @Nullable
  public static String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor) {
    return getRelativePath(file, ancestor, '/');
  }

  @Nullable
  public static String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor, char separator) {
    if (!isAncestor(ancestor, file, false)) return null;
    StringBuilder sb = new StringBuilder();
    for (VirtualFile f = file; !f.equals(ancestor); f = f.getParent()) {
      if (sb.length() > 0) sb.insert(0, separator);
      sb.insert(0, f.getName());
    }
    return sb.toString();
  }

  @NotNull
  public static String loadText(@NotNull VirtualFile file) throws IOException {
    // Always decodes as UTF-8, while the platform reads with the file's charset.
    String text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    return text.indexOf('\r') < 0 ? text : text.replace("\r\n", "\n").replace('\r', '\n');
  }

  @NotNull
  public static File virtualToIoFile(@NotNull VirtualFile file) {
    return new File(file.getPath());
  }

  @NotNull
  public static String pathToUrl(@NotNull String path) {
    return LocalFileSystem.PROTOCOL + "://" + path;
  }

  public static void visitChildrenRecursively(@NotNull VirtualFile file, @NotNull VirtualFileVisitor<?> visitor) {
    if (!visitor.visitFile(file) || !file.isDirectory()) return;
    for (VirtualFile child : file.getChildren()) visitChildrenRecursively(child, visitor);
  }
}
