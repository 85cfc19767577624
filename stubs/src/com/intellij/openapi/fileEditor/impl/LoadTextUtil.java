// Stand-in for the IDE platform's LoadTextUtil: a file's text for a document, empty when it cannot be read.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class LoadTextUtil {
  @NotNull
  public static CharSequence loadText(@NotNull VirtualFile file) {
    try {
      return VfsUtilCore.loadText(file);
    }
    catch (IOException e) {
      return "";
    }
  }
}
