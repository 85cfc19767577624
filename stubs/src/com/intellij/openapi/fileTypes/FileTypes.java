// Stand-in for the IDE platform's FileTypes: the built-in file types.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public class FileTypes {
  public static final FileType PLAIN_TEXT = new Builtin("PLAIN_TEXT", "txt");
  public static final FileType UNKNOWN = new Builtin("UNKNOWN", "");

  private static final class Builtin implements FileType {
    private final String myName;
    private final String myExtension;

    Builtin(@NotNull String name, @NotNull String extension) {
      myName = name;
      myExtension = extension;
    }
  }
}
