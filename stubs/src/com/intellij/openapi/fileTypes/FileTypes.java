// Stand-in for the IDE platform's FileTypes: the built-in file types.
package com.intellij.openapi.fileTypes;

public class FileTypes {
  public static final FileType PLAIN_TEXT = new FileType() {};
  public static final FileType UNKNOWN = new FileType() {};
}
