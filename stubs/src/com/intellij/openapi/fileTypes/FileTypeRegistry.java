// Stand-in for the IDE platform's FileTypeRegistry.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public abstract class FileTypeRegistry {
  @NotNull
  public abstract FileType getFileTypeByFileName(@NotNull CharSequence fileName);

  @NotNull
  public abstract FileType getFileTypeByExtension(@NotNull String extension);
}
