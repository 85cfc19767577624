// Stand-in for the IDE platform's FileTypeRegistry.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public abstract class FileTypeRegistry {
  @NotNull
  public static FileTypeRegistry getInstance() {
    return FileTypeManager.getInstance();
  }

  @NotNull
  public abstract FileType getFileTypeByFileName(@NotNull CharSequence fileName);

  @NotNull
  public abstract FileType getFileTypeByExtension(@NotNull String extension);
}
