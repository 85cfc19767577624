// Stand-in for the IDE platform's FileChooserDescriptorFactory.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;

public class FileChooserDescriptorFactory {
  @NotNull
  public static FileChooserDescriptor createSingleFolderDescriptor() {
    return new FileChooserDescriptor();
  }

  @NotNull
  public static FileChooserDescriptor createSingleFileOrFolderDescriptor(@NotNull FileType fileType) {
    // fileType is ignored; the descriptor carries no filter.
    return new FileChooserDescriptor();
  }
}
